/*
 * Shows the user's call log as a list paged ten rows at a time. initData and pull-to-refresh load
 * page 1, and the adapter's load-more callback asks for the next page. The shared page field
 * tracks the last page asked for, while each request keeps its own page number so its response can
 * choose between replace and append and can roll the counter back on failure. An inflated empty
 * view provides the text view handed to showDError.
 */
package com.lanvaren.michat.ui.message.activity;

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
import com.lanvaren.michat.ui.message.adapter.ChatHistoryAdapter;
import com.lanvaren.michat.ui.message.bean.MessageHistoryBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class ChatHistoryActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    ChatHistoryAdapter historyAdapter = new ChatHistoryAdapter();

    /**
     * One-based page number of the most recent request.
     */
    int page = 1;
    TextView noData;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.tonghua_jilu));
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
        page = 1;
        setData();
    }


    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(historyAdapter);
        // The empty view is inflated with no parent and shown by the adapter whenever its list is
        // empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
        noData = view.findViewById(R.id.noDataTv);
        historyAdapter.setEmptyView(view);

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
        historyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the request; onFail moves it back if that page
                // fails.
                page++;
                setData();
            }
        }, recyclerView);
    }

    void setData() {
        // Snapshot of the page for this request, since page may change before the response
        // arrives.
        final int requestPage = page;
        // The page size "10" sent here matches the fewer-than-10 test that ends paging.
        APPApi.getHttpService().getUserCallLogList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MessageHistoryBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A failed load-more rolls the counter back, so a failure on page 3 sets
                        // page to 2 and the next load-more asks for page 3 again.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            historyAdapter.loadMoreFail();
                        } else {
                            historyAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(MessageHistoryBean data) {
                        refreshFinish();
                        // Page 1 replaces the whole list and skips the end-of-data check, so
                        // load-more stays available after a refresh.
                        if (requestPage == 1) {
                            historyAdapter.setNewData(data.data);
                        } else {
                            historyAdapter.addData(data.data);
                            // A short page marks the end: 7 rows on page 3 stop further load-more
                            // calls until a refresh.
                            if (data.data.size() < 10) {
                                historyAdapter.loadMoreEnd();
                            } else {
                                historyAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }


    private void refreshFinish() {
        // Load-more is switched on again after every response, and the base class's loading view
        // is hidden.
        historyAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (null != swipeRefresh && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
