/*
 * Shows the current user's visit log as a paged list with pull-to-refresh and load-more. page
 * holds the next page to request: refresh resets it to 1, load-more increments it, and setData
 * sends it with a page size of 10. Each response is matched to the page it asked for. Page 1
 * replaces the list while later pages append, and a failed later page rolls page back so the next
 * load-more asks for it again. Tapping a row opens HomePageActivity with that row's uv_visit_id.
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
import com.lanvaren.michat.ui.mine.adapter.VostorsAdapter;
import com.lanvaren.michat.ui.mine.bean.VostprsBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class VisitorsActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    VostorsAdapter recommendAdapter = new VostorsAdapter();
    /**
     * Text view inside the empty-state layout. It is passed to showDError when a request fails.
     */
    TextView noData;
    /**
     * One-based number of the page most recently requested.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.visitors));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The recycler is configured before the first request, so the result has an adapter to
        // land in.
        initRecycler();
        setData();
    }


    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // Sets the empty view only once, so noData keeps pointing at the view the adapter actually
        // shows.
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
                // Restarting from page 1 makes the response replace the list instead of appending
                // to it.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before the request. A failure in setData steps it back.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's uv_visit_id is passed under the "data" extra.
                startActivity(new Intent(mContext, HomePageActivity.class)
                        .putExtra("data",recommendAdapter.getItem(position).uv_visit_id));
            }
        });
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }


    void setData() {
        // Captured so the callbacks act on the page this request asked for, even if page changes
        // before the response arrives.
        final int requestPage = page;
        // Requests ten rows per page, and onNext compares against the same 10 to detect the last
        // page, so the two values must stay equal.
        APPApi.getHttpService().getUserVisitLog(
                MyApplication.CurrentUser.ui_user_id
                , MyApplication.CurrentUser.ui_token
                , page
                , "10"
                , LanguageUtils.getCurrentAppStr()
        )
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<VostprsBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error,noData);
                        // For example, if page 3 fails, page goes back to 2 and loadMoreFail lets
                        // the user retry, which requests page 3 again. A failed first page ends
                        // load-more instead.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(VostprsBean data) {
                        refreshFinish();
                        // Page 1 replaces the list and leaves load-more enabled, as refreshFinish
                        // set it. Later pages append, and a page with fewer than 10 rows, such as
                        // 7, marks the end.
                        if (requestPage == 1){
                            recommendAdapter.setNewData(data.data);
                        }else {
                            recommendAdapter.addData(data.data);
                            if (data.data.size()<10){
                                recommendAdapter.loadMoreEnd();
                            }else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    private void refreshFinish() {
        // Re-enabled on every response, so load-more works again after a refresh.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner only when it is showing.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
