/*
 * Lists the current user's own small videos in a two-column grid, with pull-to-refresh and
 * load-more. Page 1 is fetched from initData and again on every onResume, so coming back from
 * publishing or from a detail screen reloads the list. Refresh and load-more use the same setData.
 * Tapping an item opens VideoDetailActivity with that item, and the title bar's right button opens
 * PublishVideoActivity. Each reply uses the page captured when its request was sent, and
 * refreshFinish clears the refresh and loading state after every reply.
 */
package com.lanvaren.michat.ui.mine.activity;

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
import com.lanvaren.michat.base.BaseActivity;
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

/*
小视频列表
* */
public class SmallVideoActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the grid items, the empty view and the load-more footer state. Its items are what the
     * detail screen receives.
     */
    SmallVideoAdapter recommendAdapter = new SmallVideoAdapter();
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Shared by refresh, load-more and onResume. onFail lowers it when a page after the first
     * fails.
     */
    int page = 1;
    TextView noData;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.small_video_mine));
        titleBar.setRightText(getString(R.string.add));
        titleBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PublishVideoActivity.class));
            }
        });
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initRecycler();
        setData();
    }

    @Override
    protected void initView() {

    }

    void initRecycler() {
        // The span count of 2 here has to match the 2 given to GridSpacingItemDecoration on the
        // next line.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        recyclerView.setAdapter(recommendAdapter);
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
                // page is raised before the request. On failure onFail lowers it again and the
                // footer asks for the same page when tapped.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem(position) is the tapped video's bean, passed whole as the "data" extra,
                // so it must be a type an Intent extra can carry.
                startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("data", recommendAdapter.getItem(position)));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 drops any later pages already loaded, because the page-1 reply
        // replaces the whole list.
        page = 1;
        setData();

    }

    /**
     * 设置数据
     */
    void setData() {

        // The current user's id is sent twice, once with the token and again as the user whose
        // posts are listed. "10" is the page size that the check in onNext relies on.
        // The reply is placed by the page it answers, not by page when it arrives.
        final int requestPage = page;
        APPApi.getHttpService().getUserPyqList(
                MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, MyApplication.CurrentUser.ui_user_id, "0",
                page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CircleVideoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();

                        showDError(error, noData);
                        // Example: if page 2 fails, page drops back to 1 and tapping the footer
                        // asks for page 2 again. If the first page fails, load-more ends, so the
                        // empty view is not followed by a retry footer.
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
                        // A page-1 reply from first load, refresh or onResume replaces all items
                        // without checking the count. Load-more stays enabled, as refreshFinish
                        // left it.
                        if (requestPage == 1) {

                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            // Fewer than 10 items ends load-more: 4 items on page 2 is the end. A
                            // full 10 completes this load and allows the next one.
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
        // Runs first in both callbacks, so load-more is switched back on before the reply decides
        // whether to end it.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // Null-checked because bound fields are cleared when the bindings are released.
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
        return R.layout.activity_samll_video;
    }
}
