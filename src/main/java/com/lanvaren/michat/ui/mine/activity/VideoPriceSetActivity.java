/*
 * Lets the user pick one video price from a server-provided list and save it. setData fetches the
 * list into the adapter. Tapping a row whose isUse flag is set makes it the only selected row. The
 * title bar's save button finds the selected row's vp_id and passes it to saveVideoPrice. The
 * selection lives in each adapter item's isSelect flag, so saving works only after the list has
 * loaded and a row has been tapped.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.VideoPriceSetAdapter;
import com.lanvaren.michat.ui.mine.bean.PriceSetBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class VideoPriceSetActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created along with the activity, so the title-bar click and item-click listeners can read
     * its data at any time, even before the list has loaded.
     */
    VideoPriceSetAdapter videoPriceSetAdapter = new VideoPriceSetAdapter();
    @Override
    protected int getLayoutId() {
        // The layout must provide a RecyclerView with id recyclerView.
        return R.layout.layout_recycler_no_sw;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.video_price_set));
        titleBar.setRightText(getString(R.string.save) );
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every item and keeps the vp_id of the last one marked selected. The item
                // click handler keeps at most one marked, so this is that row's id.
                String id = null;
                for (PriceSetBean.DataBean datum : videoPriceSetAdapter.getData()) {
                    if (datum.isSelect){
                        id = datum.vp_id;
                    }
                }
                // Covers both no selection and an empty or unloaded list, since id stays null in
                // either case. A selected item with an empty vp_id is also rejected.
                if (TextUtils.isEmpty(id)){
                    ToastUtils.showToast(getString(R.string.qingxuanze_jiagee));
                    return;
                }
                saveVideoPrice(id);
            }
        });
        return true;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(videoPriceSetAdapter);
        // The list is requested as soon as the recycler is set up.
        setData();
    }

    @Override
    protected void addListener() {
        videoPriceSetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows whose isUse is false ignore taps and leave the current selection alone.
                if (!videoPriceSetAdapter.getItem(position).isUse){
                    return;
                }
                // Clears every flag first, so that tapping row 2 after row 0 leaves only row 2
                // selected.
                for (PriceSetBean.DataBean datum : videoPriceSetAdapter.getData()) {
                    datum.isSelect = false;
                }
                videoPriceSetAdapter.getItem(position).isSelect = true;
                // A full refresh redraws both the previously selected row and the newly selected
                // one.
                videoPriceSetAdapter.notifyDataSetChanged();
            }
        });
    }

    void saveVideoPrice(String id){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveVideoPrice(
                MyApplication.CurrentUser.ui_user_id
                , MyApplication.CurrentUser.ui_token
                , id
                , LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error,null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        // On success the dialog is dismissed and the server message is shown, but
                        // the screen stays open.
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                    }
                });
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }


    void setData(){
        APPApi.getHttpService().getVideoPriceList(
                MyApplication.CurrentUser.ui_user_id
                , MyApplication.CurrentUser.ui_token
                , LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<PriceSetBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error,null);
                        // Stops the adapter's load-more footer after a failed fetch.
                        videoPriceSetAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(PriceSetBean data) {
                        // Replaces the whole list, so any earlier selection is discarded along
                        // with the old items.
                        videoPriceSetAdapter.setNewData(data.data);
                    }
                });
    }
}
