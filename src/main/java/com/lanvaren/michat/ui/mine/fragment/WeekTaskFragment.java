/*
 * Shows the current user's task list from getUserMisssion, called with the type argument "2", as a
 * vertical list with pull-to-refresh. initData attaches the adapter and an empty view, then loads
 * once, and every swipe reloads with the same arguments. Requests carry the user id and token from
 * MyApplication.CurrentUser plus the app language. Each callback runs refreshFinish first, then
 * either swaps in the new rows or passes the error to showDError, and the whole list is fetched at
 * once with no paging.
 */
package com.lanvaren.michat.ui.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.adapter.WeekTaskAdapter;
import com.lanvaren.michat.ui.mine.bean.TaskBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class WeekTaskFragment extends BaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView noData;
    /**
     * The adapter is built with the fragment, so initRecycler checks getEmptyView and only
     * inflates an empty view the first time.
     */
    WeekTaskAdapter recommendAdapter = new WeekTaskAdapter();

    public static WeekTaskFragment newInstance() {
        Bundle bundle = new Bundle();
        WeekTaskFragment fragment = new WeekTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.layout_recycler;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // This order is required: the adapter and noData must exist before setData's callbacks
        // touch them.
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        //recyclerView缺省页
        if (recommendAdapter.getEmptyView() == null) {
            // The adapter shows this view when the list is empty, and the TextView in noData is
            // what a failure hands to showDError.
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
            noData = inflate.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(inflate);
        }
    }

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setData();
            }
        });
    }

    void setData() {
        APPApi.getHttpService().getUserMisssion(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, "2", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<TaskBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error,noData);
                        recommendAdapter.loadMoreEnd();
                    }

                    @Override
                    public void onNext(TaskBean data) {
                        refreshFinish();
                        // setNewData drops the previous rows, so after a refresh only the newest
                        // result is listed.
                        recommendAdapter.setNewData(data.data);
                    }
                });
    }

    /**
     * Runs after success and failure alike, so the loading view is hidden in both cases. The
     * spinner is turned off only if it is showing, and swipeRefresh is checked for null first.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }
}
