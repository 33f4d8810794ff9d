/*
 * Shows a paged invitation ranking list with pull-to-refresh and load-more. initData sets up the
 * list and its empty view, then fetches page 1. The refresh listener resets page to 1 and the
 * load-more listener raises it, and both call setData. A reply replaces the list for page 1 or
 * appends for later pages. refreshFinish runs on success and on failure: it re-enables load-more,
 * hides the loading view and stops the spinner. The listeners and the replies share the page
 * field, so each reply acts on the page captured when its request was sent.
 */
package com.lanvaren.michat.ui.mine.activity;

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
import com.lanvaren.michat.ui.mine.adapter.RankAdapter;
import com.lanvaren.michat.ui.mine.bean.InvitationRankBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

/*
邀请排行
* */
public class RankActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the ranking rows, and also owns the empty view and the state of the load-more footer.
     */
    RankAdapter recommendAdapter = new RankAdapter();
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * The 1-based page of the latest request. onFail lowers it again when a page after the first
     * fails.
     */
    int page = 1;
    /**
     * The text view inside the empty layout, passed to showDError together with the error.
     */
    TextView noData;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.invitation_rank));
        return true;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
        page = 1;
        setData();
    }

    @Override
    protected void initView() {

    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        // Inflated with no parent, because the adapter takes the whole view as its empty view.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
        noData = v.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(v);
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
                // page is raised before the request. If the request fails, onFail lowers it again
                // and the footer asks for the same page when tapped.
                page++;
                setData();
            }
        }, recyclerView);

    }

    /**
     * 设置数据
     */
    void setData() {

        // Pages of 10 rows are requested. The size check in onNext must use the same number.
        // The reply is placed by the page it answers, not by page when it arrives.
        final int requestPage = page;
        APPApi.getHttpService().getUserInviteRankingList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<InvitationRankBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();

                        showDError(error, noData);
                        // Example: if page 3 fails, page goes back to 2, so the next load-more
                        // asks for page 3 again. If the first page fails, load-more is ended and
                        // no retry footer is offered.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onNext(InvitationRankBean data) {
                        refreshFinish();
                        // Page 1 replaces all rows without checking how many came back. Load-more
                        // stays enabled, since refreshFinish has just switched it on.
                        if (requestPage == 1) {

                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            // Fewer than 10 rows marks the last page: 7 rows on page 3 ends
                            // load-more. Exactly 10 rows keeps it open, so when the total is a
                            // multiple of 10, one more request returns fewer rows and then ends
                            // it.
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
     * 刷新结束
     */
    private void refreshFinish() {
        // Runs first in both callbacks, so load-more is enabled again before the reply decides
        // whether to end it.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // Checked for null because bound fields are set to null when the bindings are cleared.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank;
    }
}
