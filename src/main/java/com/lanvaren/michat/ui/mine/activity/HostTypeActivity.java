/*
 * Shows the current user's host type details. initView attaches the list adapter and calls
 * setData, which makes one getUserAuthType request. The reply fills the list and sets the fixed
 * text views from the reply's fields.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.HostTypeAdapter;
import com.lanvaren.michat.ui.mine.bean.HostTypeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class HostTypeActivity extends BaseActivity {
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.bottom_one_tv)
    TextView bottomOneTv;
    @BindView(R.id.bottom_two_tv)
    TextView bottomTwoTv;
    @BindView(R.id.bottom_three_tv)
    TextView bottomThreeTv;
    /**
     * This adapter is attached in initView before setData runs, so setNewData in the reply always
     * has a list to fill.
     */
    HostTypeAdapter recommendAdapter = new HostTypeAdapter();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_host_type;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.zhubo_type));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void addListener() {
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        setData();


    }

    void setData() {
        APPApi.getHttpService()
                .getUserAuthType(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HostTypeBean>getApiTransformer())
                .compose(XApi.<HostTypeBean>getScheduler())
                .subscribe(new ApiSubscriber<HostTypeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        // loadMoreEnd tells the adapter that nothing more will load, so its
                        // load-more footer stops instead of waiting.
                        recommendAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(HostTypeBean data) {
                        // setNewData replaces any previous list with the reply's list.
                        recommendAdapter.setNewData(data.data.list);
                        // pf and length each fill two views, a top one and a bottom one.
                        // bottomOneTv is not set here, so it keeps the text from the layout.
                        bottomTwoTv.setText(data.data.pf);
                        bottomThreeTv.setText(data.data.length);
                        oneTv.setText(data.data.pf);
                        twoTv.setText(data.data.hyd);
                        threeTv.setText(data.data.jtl);
                        fourTv.setText(data.data.length);
                    }

                });
    }


}
