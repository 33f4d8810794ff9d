/*
 * Shows a background image whose address comes from a getWeb request, and opens PiPeiActivity with
 * that address when start_ll is tapped. initView tags the root view with the position argument and
 * starts the request. onNext stores the address in url and loads it into bgIv with Glide. rootRl,
 * bgIv and the click handler are wired by YiJianFragment_ViewBinding.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.PiPeiActivity;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class YiJianFragment extends BaseFragment {
    @BindView(R.id.root_rl)
    RelativeLayout rootRl;
    @BindView(R.id.bg_iv)
    ImageView bgIv;

    //创建Fragment对象
    public static YiJianFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        YiJianFragment myFragment = new YiJianFragment();
        bundle.putInt("position", position);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }

    int position;
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_yijian_pipei;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        mRootView.setTag(position);
        loadDetail();
    }

    void loadDetail() {

        // The reply's si_content is used as an image URL. A failure goes to showDError with no
        // target view and leaves url null.
        APPApi.getHttpService().getWeb("19", LanguageUtils.getCurrentAppStr()).compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).subscribe(new ApiSubscriber<WebDataBean>() {
            @Override
            protected void onFail(NetError error) {
                showDError(error, null);
            }

            @Override
            public void onNext(WebDataBean data) {
                // The reply can arrive after the view is gone, and unbind sets bgIv to null.
                if (bgIv == null) {
                    return;
                }
                // url is stored only while the view still exists, so onClick passes on the same
                // address that was loaded into bgIv.
                url = data.data.si_content;
                Glide.with(mActivity).load(data.data.si_content).apply(MyApplication.options).into(bgIv);
            }
        });
    }

    String url;

    /**
     * A tap that comes before the reply arrives sends a null url extra.
     */
    @OnClick(R.id.start_ll)
    public void onClick() {
        startActivity(new Intent(mActivity, PiPeiActivity.class).putExtra("url", url));
    }

    @Override
    protected void addListener() {

    }
}
