/*
 * Shows a paged vertical list fetched with getUserPyqList for the "data" argument, with
 * pull-to-refresh, load-more and a gift popup for the list items. initView builds the gift popup
 * first, because the count popup is built from its geText() field, and then starts the gift list
 * request. initData sets up the list and loads page 1. setData is the only list loader: refresh
 * resets page to 1, load-more increments it, and every reply passes through refreshFinish before
 * the adapter changes. A gift icon tap stores the item's ur_id in urId, and confirming a selected
 * gift sends it with saveUserGiftInfo.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.VideoAdapter;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.GiftPopWindow;
import com.lanvaren.michat.weight.NumPopWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.util.List;

public class VideoFragment extends BaseFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Created along with the fragment, so initRecycler, the listeners and every reply handler work
     * on this one adapter.
     */
    VideoAdapter recommendAdapter = new VideoAdapter();
    /**
     * The page number the next setData call asks for. Pages start at 1 and hold up to 10 items,
     * the size sent with each request.
     */
    int page = 1;


    /**
     * Both popups are built in initView. numPopWindow is shown by the gift popup's first click
     * listener and is given giftPopWindow.geText(), the field whose text becomes the gift count in
     * saveUserGiftInfo.
     */
    GiftPopWindow giftPopWindow;
    NumPopWindow numPopWindow;

    //创建Fragment对象
    public static VideoFragment newInstance(int position,String data) {
        // The "data" string is read back later: setData sends it with each list request, and
        // saveUserGiftInfo passes it to DateUtils.send.
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        VideoFragment myFragment = new VideoFragment();
        // position is kept in the bundle too, so a rebuilt instance keeps it. initView puts it on
        // the root view as a tag.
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

    private int position;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
        // page is reset here as well as at its declaration, so any call to initData starts again
        // from the first page.
        page =1;
        setData();
    }

    TextView noData;

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // Inflated without a parent because the adapter attaches it as its empty view. noData is
        // kept so that setData can pass it to showDError when a list request fails.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
        noData = emptyView.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(emptyView);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is only filled by newInstance. A fragment created without arguments gets
        // null here and this line throws.
        position = getArguments().getInt("position");
        mRootView.setTag(position);
        initGiftPop();
        getGiftInfo();
        // Must come after initGiftPop, because it reads giftPopWindow.geText(). Both popups are
        // anchored to views that HomePageActivity hands out through static getters.
        numPopWindow = new NumPopWindow(HomePageActivity.getView(),
                mActivity, giftPopWindow.geText());
    }
    void initGiftPop() {
        giftPopWindow = new GiftPopWindow(HomePageActivity.getRootLl(), mActivity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        numPopWindow.show();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every gift, and there is no break, so if more than one is marked the last
                // one wins. For example, if gifts A and C are both selected, C is sent.
                Boolean isSelect = false;
                String gi_id = "";
                String gi_name = "";
                List<GiftBean.DataBean> data = giftPopWindow.getAdapter().getData();

                for (GiftBean.DataBean datum : data) {
                    if (datum.isSelect) {
                        isSelect = true;
                        gi_id = datum.gi_id;
                        gi_name = datum.gi_name;
                    }
                }

                // With no selection gi_id stays empty, so the request is skipped and a prompt is
                // shown instead.
                if (!isSelect) {
                    ToastUtils.showToast(getString(R.string.plase_select_gift));
                    return;
                }
                saveUserGiftInfo(gi_id, gi_name);

            }


        });
    }


    String urId;

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1, and setData then replaces the list instead of
                // appending to it.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is increased before the request is made. On failure, setData rolls it back
                // so the same page is asked for again.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.gift_iv:
                        // urId is the post saveUserGiftInfo sends the gift to (the chat message goes
                        // to its author, the profile's user). It is overwritten on every gift tap.
                        urId =recommendAdapter.getItem(position).ur_id;
                        // Only a null gift list is refused. An empty list still opens the popup.
                        if (giftPopWindow.getAdapter().getData()!=null){
                            giftPopWindow.show();
                        }else{
                            ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
                        }
                        break;
                }
            }
        });

    }

    void getGiftInfo() {
        // Runs once, from initView. Its reply fills the gift popup's adapter, so giftPopWindow
        // must exist before this call. A failure is reported with no target view and leaves the
        // gift list as it was.
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr()).compose(XApi.getApiTransformer()).compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(GiftBean data) {
                        giftPopWindow.getAdapter().setNewData(data.data);
                    }
                });

    }

    void saveUserGiftInfo(String ugi_gift_id, String gi_name) {
        // The progress dialog is closed in both onFail and onNext, so the request dismisses it
        // whether it succeeds or fails.
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        // The gift count is the current text of giftPopWindow.geText(), sent as it is. urId
        // belongs to whichever item's gift icon was tapped last.
        APPApi.getHttpService().saveUserGiftInfo(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,urId, ugi_gift_id,giftPopWindow.geText().getText().toString(),
                LanguageUtils.getCurrentAppStr()).compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).subscribe(new ApiSubscriber<BaseModel>() {
            @Override
            protected void onFail(NetError error) {
                ToastUtils.showToast(error.getMessage());
                RefreshDialog.getInstance().cancleShow();
            }

            @Override
            public void onNext(BaseModel data) {
                RefreshDialog.getInstance().cancleShow();
                ToastUtils.showToast(data.msg);
                // Only after the server accepts the gift is a chat message naming the gift and
                // count sent through DateUtils.send. For example, a gift named Rose with count 3
                // gives 送给您的礼物:Rosex3.
                DateUtils.send(getArguments().getString("data"), "送给您的礼物:" + gi_name+"x"+giftPopWindow.geText().getText().toString(), false);
                giftPopWindow.close();
                giftPopWindow.getBalance();
            }
        });

    }

    void setData() {
        // Copied because page can change before the reply arrives, for example when a refresh sets
        // it to 1 while page 3 is still loading. The handlers act on the page this request
        // actually asked for.
        final int requestPage = page;
        APPApi.getHttpService().getUserPyqList(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,
                getArguments().getString("data"), "0", page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer()).compose(XApi.getScheduler()).subscribe(new ApiSubscriber<CircleVideoBean>() {
            @Override
            protected void onFail(NetError error) {
                refreshFinish();
                showDError(error, noData);
                // A later page that failed is asked for again when the footer is tapped. Otherwise
                // load-more stops until refreshFinish enables it again on the next response.
                if (requestPage > 1) {
                    page = requestPage - 1;
                    recommendAdapter.loadMoreFail();
                } else {
                    recommendAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onNext(CircleVideoBean data) {
                refreshFinish();
                // Page 1 replaces the list and leaves load-more as refreshFinish set it, enabled.
                // Later pages append their items and then close the current load-more.
                if (requestPage == 1) {
                    recommendAdapter.setNewData(data.data);
                } else {
                    recommendAdapter.addData(data.data);
                    // A short page means there is no more data. With a page size of 10, page 4
                    // returning 6 items ends load-more, while 10 items lets the next scroll ask
                    // for page 5.
                    if (data.data.size() < 10) {
                        recommendAdapter.loadMoreEnd();
                    } else {
                        recommendAdapter.loadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * 刷新数据时 需要处理的操作
     */
    private void refreshFinish() {
        //刷新结束后 恢复Adapter的上拉加载更多操作
        recommendAdapter.setEnableLoadMore(true);
        // loadingView is not declared in this class and is inherited from BaseFragment. It is
        // hidden after every reply, success or failure.
        loadingView.setVisibility(View.GONE);
        // swipeRefresh is a bound view and is null once the view has been unbound. The check also
        // skips the call when no pull-to-refresh is running.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

}
