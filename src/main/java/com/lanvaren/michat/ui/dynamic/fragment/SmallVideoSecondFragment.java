/*
 * Shows a paged two-column grid of videos for the category stored under the "type" argument, ten
 * items per request. Swipe-to-refresh resets `page` to 1, and load-more increments it. Both then
 * call setData, whose reply handler either replaces or appends the list and sets the adapter's
 * load-more state. Tapping an item opens VideoDetailActivity with that item. The `page` field is
 * the one piece of state shared by the refresh, load-more and reply paths.
 */
package com.lanvaren.michat.ui.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.dynamic.adapter.SmallVideoAdapter;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class SmallVideoSecondFragment extends BaseFragment {
    /**
     * Text view inside the empty view; it is assigned in initRecycler and handed to showDError, so
     * request errors appear in the empty view.
     */
    TextView noData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    SmallVideoAdapter recommendAdapter = new SmallVideoAdapter();
    /**
     * One-based number of the page last requested; refresh resets it, load-more advances it, and a
     * failed later page rolls it back.
     */
    int page = 1;
    /**
     * Stores the value under "type" in the arguments; setData reads it on every request, so the
     * fragment needs these arguments before its first load.
     */
    public static SmallVideoSecondFragment newInstance(String position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", position);
        SmallVideoSecondFragment fragment = new SmallVideoSecondFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    
    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler_margen;
    }
    
    @Override
    protected void initData(Bundle arguments) {
        // Runs before setData so that the adapter is attached and noData is set before any reply
        // can arrive.
        initRecycler();
        setData();
    }
    
    
    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
    
    }
    
    void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        recyclerView.setAdapter(recommendAdapter);
        // Inflated without a parent; the adapter shows it whenever its list is empty.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
        noData = emptyView.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(emptyView);
    }
    
    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is sent; setData keeps it for the reply,
                // so onNext sees the page it asked for.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mActivity, VideoDetailActivity.class).
                        putExtra("data", recommendAdapter.getItem(position)));
            }
        });
    }
    
    
    @Override
    protected void onLazyLoad() {
    
    }
    
    void setData() {
        // Captures the page at send time, so the handlers below act on the page this request asked
        // for even if a refresh changes `page` before the reply arrives.
        final int requestPage = page;
        APPApi.getHttpService().
                getDataPageList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getArguments().getString("type"), "0", "", page, "10", LanguageUtils.getCurrentAppStr()).
                compose(XApi.getApiTransformer()).
                compose(XApi.getScheduler()).subscribe(new ApiSubscriber<CircleVideoBean>() {
            @Override
            protected void onFail(NetError error) {
                refreshFinish();
                showDError(error, noData);
                // A later page that failed is asked for again when the footer is tapped.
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
                // Page 1 replaces the whole list. A later page is appended, and then, for example,
                // 10 items call loadMoreComplete and allow another load, while 7 items call
                // loadMoreEnd and stop paging.
                if (requestPage == 1) {
                    recommendAdapter.setNewData(data.data);
                } else {
                    recommendAdapter.addData(data.data);
                    if (data.data.size()<10) {
                        recommendAdapter.loadMoreEnd();
                    }else {
                        recommendAdapter.loadMoreComplete();
                    }
                }
            }
        });
    }
    
    /**
     * Called on both success and failure; it re-enables load-more, hides the loading view and
     * stops the pull-to-refresh spinner if it is showing.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
