/*
 * Lists the current user's system messages in pages of 10, with pull-to-refresh and load-more on
 * scroll. The page counter is shared by the refresh listener, the load-more listener and setData.
 * Each reply decides whether to replace the list or append to it, and whether more pages remain.
 * initData builds the recycler before the first fetch, because setData's callbacks write to the
 * adapter. Tapping a row opens its detail screen.
 */
package com.lanvaren.michat.ui.message.activity;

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
import com.lanvaren.michat.ui.message.adapter.SysMessageAdapter;
import com.lanvaren.michat.ui.message.bean.SysMessageBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class SysMessageActivity extends BaseActivity {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Text view inside the empty-list placeholder, passed to showDError on a failed request.
     */
    TextView noData;
    SysMessageAdapter sysMessageAdapter = new SysMessageAdapter();

    /**
     * One-based number of the page to request next: refresh sets it to 1, load-more adds 1, and a
     * failed later page steps it back.
     */
    int page = 1;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.sys_message));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        initRecycler();
        page = 1;
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(sysMessageAdapter);

        // Inflated without a parent and given to the adapter, which shows it when the list has no
        // rows.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
        noData = view.findViewById(R.id.noDataTv);
        sysMessageAdapter.setEmptyView(view);
    }


    @Override
    protected void addListener() {
        //下拉刷新监听
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list rather than append to it.
                page = 1;
                setData();
            }
        });

        //上拉加载监听
        sysMessageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onFail steps it back if that page fails.
                page++;
                setData();
            }
        }, recyclerView);

        sysMessageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the tapped message's un_id under "data".
                startActivity(new Intent(mContext, MessageDetailActivity.class).putExtra("data", sysMessageAdapter.getItem(position).un_id));
            }
        });
    }

    void setData() {
        // Keeps the page this request was made for, so the callbacks choose replace or append by
        // it even if a refresh or load-more changes page in the meantime.
        final int requestPage = page;
        // The page size is sent as "10", which must match the size check in onNext that ends
        // load-more.
        APPApi.getHttpService().getUserMsgList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<SysMessageBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // A later page that failed is asked for again when the footer is tapped.
                        // Otherwise ending load-more stops the list from requesting further pages.
                        refreshFinish();
                        showDError(error, noData);
                        // Example: page 3 fails, page goes back to 2, and the next load-more asks
                        // for page 3 again.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            sysMessageAdapter.loadMoreFail();
                        } else {
                            sysMessageAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(SysMessageBean data) {
                        refreshFinish();
                        // The first page only replaces the list; whether more pages exist is
                        // decided only for later pages.
                        if (requestPage == 1) {
                            sysMessageAdapter.setNewData(data.data);
                        } else {
                            sysMessageAdapter.addData(data.data);
                            // Example: a page with 7 items ends load-more, while exactly 10 items
                            // leaves it open, so one more request may follow and return fewer.
                            if (data.data.size() < 10) {
                                sysMessageAdapter.loadMoreEnd();
                            } else {
                                sysMessageAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }


    /**
     * Runs first in both callbacks: it re-enables load-more, hides the base class's loadingView
     * and stops the refresh spinner if it is showing.
     */
    private void refreshFinish() {
        sysMessageAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) swipeRefresh.setRefreshing(false);
    }
}
