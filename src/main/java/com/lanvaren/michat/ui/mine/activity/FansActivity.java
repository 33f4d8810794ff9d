/*
 * Shows a pull-to-refresh list of users from getUserFans, fetched 10 rows at a time, in a vertical
 * RecyclerView with an empty-state view. The page field is shared state: refresh resets it to 1,
 * load-more increments it, and setData captures it to decide whether to replace or append rows and
 * how to roll back on failure. request() is the one place a page is fetched, so a subclass can
 * swap the endpoint and keep the paging and display. Tapping a row opens HomePageActivity with
 * that row's uf_user_id under "data".
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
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
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.mine.adapter.Fansdapter;
import com.lanvaren.michat.ui.mine.bean.FansBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

import io.reactivex.Flowable;

/**
 * 粉丝: paged list of the users who follow me, 10 per page, with a follow-back button on each row.
 * A row opens that user's home page.
 */
public class FansActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created with the activity, so it exists before initRecycler attaches it to the view.
     */
    Fansdapter recommendAdapter = new Fansdapter();
    /**
     * Text view inside the empty view, passed to showDError so errors can show there; it stays
     * null if the adapter already had an empty view.
     */
    TextView noData;
    /**
     * 1-based number of the page the next request asks for.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_fans));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The recycler must be set up before the first load so the results have an adapter and
        // empty view to land in.
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        if (recommendAdapter.getEmptyView() == null) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = inflate.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(inflate);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes setData replace the list rather than append to it.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; setData rolls it back if the request fails.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(mContext, HomePageActivity.class)
                        .putExtra("data", recommendAdapter.getItem(position).uf_user_id));
            }
        });
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    /** One page of the list. */
    Flowable<FansBean> request() {
        return APPApi.getHttpService().getUserFans(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                page, "10", LanguageUtils.getCurrentAppStr());
    }

    void setData() {
        // The page is copied now because page can change through a refresh or another load-more
        // before the response arrives, and the callbacks decide on this copy. Example: load-more
        // moves page from 2 to 3, the request fails, and page is set back to 2, so the next
        // load-more asks for page 3 again.
        final int requestPage = page;
        request().compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<FansBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A failed later page rolls the page back and lets the footer offer a
                        // retry; a failed first page ends load-more, so no footer spins under an
                        // empty list.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(FansBean data) {
                        refreshFinish();
                        // Page 1 replaces all rows, which also covers pull-to-refresh; later pages
                        // append.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                        }
                        // Fewer than the page size of 10 means there is no further page.
                        if (data.data.size() < 10) {
                            recommendAdapter.loadMoreEnd();
                        } else {
                            recommendAdapter.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * Called first in both callbacks: re-enables load-more, hides the base class loading view and
     * stops the refresh spinner if it is running; the null check covers an unbound view.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
