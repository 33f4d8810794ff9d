/*
 * Shows a two-column grid of user cards loaded page by page from getIndexDataList, filtered by the
 * type and menuId that newInstance stores in the arguments. initData sets up the grid and asks for
 * page 1. Pull-to-refresh resets page to 1, load-more advances it, and a tap opens
 * HomePageActivity for that user. setData sends the request, and its callbacks either replace the
 * list (page 1) or append to it. refreshFinish does the shared tidy-up after success or failure.
 */
package com.lanvaren.michat.ui.found.fragment;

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
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.RecommendAdapter;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

import java.util.Collections;

public class ActiveFragment extends BaseFragment {
    /**
     * Created with the fragment, not its view, so one adapter and its empty view serve the whole
     * life of this instance.
     */
    RecommendAdapter recommendAdapter = new RecommendAdapter();
    int page = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private int position;
    TextView noData;


    public static ActiveFragment newInstance(int position,String type,String menuId) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("menuId", menuId);
        ActiveFragment fragment = new ActiveFragment();
        // position is kept in the Bundle too, so a fragment the system rebuilds from its
        // arguments keeps it. initView puts it on the root view as a tag.
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }

    @Override
    protected void initData(Bundle arguments) {
        initRecycler();
        setData();
    }


    void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        recyclerView.setAdapter(recommendAdapter);
        // The check inflates the empty layout only once per adapter; if initRecycler runs again,
        // noData keeps the view found the first time.
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        mRootView.setTag(position);
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler_margen;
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
                // The counter moves before the request; onFail lowers it again if it fails.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's ui_user_id travels to HomePageActivity under the extra key
                // "data".
                startActivity(new Intent(mActivity, HomePageActivity.class).putExtra("data",recommendAdapter.getItem(position).ui_user_id));
            }
        });

    }

    /**
     * Left empty; the first page is requested from initData.
     */
    @Override
    protected void onLazyLoad() {

    }

    void setData(){
        // Callbacks use this copy, not page, because refresh or load-more may change page before
        // the reply lands; a refresh during a page-3 request sets page to 1, yet that page-3 reply
        // is still appended.
        final int requestPage = page;
        APPApi.getHttpService().getIndexDataList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                "",
                MyApplication.lon,
                MyApplication.lat,
                getArguments().getString("type"),
                getArguments().getString("menuId"),
                page, "500", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // If page 3 fails, page drops to 2 and loadMoreFail lets the next scroll
                        // ask for page 3 again. A failed first page calls loadMoreEnd instead, so
                        // no more pages are asked for until a refresh.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // Shuffles just this reply, so each page is mixed on its own and earlier
                        // items keep their places; data.data must not be null.
                        Collections.shuffle(data.data);
                                refreshFinish();
                                if (requestPage == 1) {
                                    recommendAdapter.setNewData(data.data);
                                } else {
                                    recommendAdapter.addData(data.data);
                                    // Only appended pages test the size: 7 items ends load-more,
                                    // while 10 or more keeps it on. A first page never ends it
                                    // here.
                                    if (data.data.size() < 10) {
                                        recommendAdapter.loadMoreEnd();
                                    } else {
                                        recommendAdapter.loadMoreComplete();
                                    }
                                }
                    }
                });
    }
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // A reply can arrive after the bound views are cleared, hence the null check before
        // stopping the spinner.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
