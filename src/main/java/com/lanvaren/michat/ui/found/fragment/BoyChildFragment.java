/*
 * Lists user cards in one vertical column for a tab of BoyFragment's pager, loading them page by
 * page from getIndexDataList with the tab's type and an empty menu id. initData builds the list
 * and fetches page 1, while addListener hooks up refresh (back to page 1), load-more (next page)
 * and taps that open HomePageActivity. setData's callbacks replace the list for page 1 and append
 * later pages. The page field is shared by the listeners and setData, and each request keeps its
 * own page number for its reply.
 */
package com.lanvaren.michat.ui.found.fragment;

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
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.BoyAdapter;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

import java.util.Collections;

public class BoyChildFragment extends BaseFragment {
    /**
     * Lives with the fragment object rather than its view, so its empty view is set up at most
     * once.
     */
    BoyAdapter recommendAdapter = new BoyAdapter();
    /**
     * 1-based number of the page last asked for.
     */
    int page = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private int position;
    TextView noData;


    public static BoyChildFragment newInstance(int position,String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        BoyChildFragment fragment = new BoyChildFragment();
        // position is kept in the Bundle, so an instance the system rebuilds keeps it. initView
        // tags the root view with it.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(recommendAdapter);
        // Runs only on the first call for this adapter, so noData keeps pointing at the first
        // inflated empty view.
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
        return R.layout.layout_recycler;
    }

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at the first page, whose reply replaces the list.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped item's ui_user_id to HomePageActivity as extra "data".
                startActivity(new Intent(mActivity, HomePageActivity.class).putExtra("data",recommendAdapter.getItem(position).ui_user_id));
            }
        });

    }

    @Override
    protected void onLazyLoad() {

    }

    void setData(){
        // Frozen copy of page for the callbacks: if a refresh resets page while a later page is
        // loading, the reply still knows it was for that later page.
        final int requestPage = page;
        APPApi.getHttpService().getIndexDataList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                "",
                MyApplication.lon,
                MyApplication.lat,
                getArguments().getString("type"),
                "",
                page, "500", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A failure on page 2 puts page back to 1 and calls loadMoreFail, so the
                        // next load-more increments to 2 and retries it. A failed first page ends
                        // load-more until a refresh.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // The "2" tab keeps the server order; the others are shuffled
                        if (!getArguments().getString("type").equals("2")){
                            // Reached for every type except "2". BoyFragment passes the tab
                            // position as text, so only its tab at position 2 keeps server order.
                            // The type argument must not be null for the check above.
                            Collections.shuffle(data.data);
                        }

                                refreshFinish();
                                if (requestPage == 1) {
                                    recommendAdapter.setNewData(data.data);
                                } else {
                                    recommendAdapter.addData(data.data);
                                    // For appended pages, under 10 items (e.g. 4) ends load-more,
                                    // while 10 or more completes it so scrolling asks for more;
                                    // the first page is not tested.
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
     * Shared by both callbacks. In onFail, load-more is re-enabled here first and loadMoreEnd (or
     * loadMoreFail for a later page) runs afterwards, so that state wins.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // The reply may land after the bound views are cleared, so the refresh widget is checked
        // first.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
