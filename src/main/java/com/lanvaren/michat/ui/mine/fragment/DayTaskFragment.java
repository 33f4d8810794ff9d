/*
 * Shows the current user's task list from getUserMisssion, called with the type argument "1", in a
 * vertical list with pull-to-refresh. initData attaches the adapter and its empty view, then
 * starts the first request, and each swipe repeats the same request. Each request sends the user
 * id and token from MyApplication.CurrentUser and the app language. Both callbacks first end the
 * loading state through refreshFinish, then either replace the whole list or hand the error to
 * showDError, so there is no paging.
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
import com.lanvaren.michat.ui.mine.adapter.DayTaskAdapter;
import com.lanvaren.michat.ui.mine.bean.TaskBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class DayTaskFragment extends BaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView noData;
    /**
     * The adapter is created with the fragment, not the view, so initRecycler adds an empty view
     * only when this adapter has none yet.
     */
    DayTaskAdapter recommendAdapter = new DayTaskAdapter();

    public static DayTaskFragment newInstance() {
        Bundle bundle = new Bundle();
        DayTaskFragment fragment = new DayTaskFragment();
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
        // The adapter and noData must be in place before setData runs, because its callbacks use
        // both.
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        //recyclerView缺省页
        if (recommendAdapter.getEmptyView() == null) {
            // The adapter shows this view while its list is empty, and its TextView is kept in
            // noData so a failed request can pass it to showDError.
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
        APPApi.getHttpService().getUserMisssion(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, "1", LanguageUtils.getCurrentAppStr())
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
                        // setNewData replaces every row, so a refresh shows only the latest
                        // result.
                        recommendAdapter.setNewData(data.data);
                    }
                });
    }

    /**
     * This is called on success and on failure, so the loading view is hidden either way. The null
     * check lets a late reply finish without a crash if the bound field is null, and
     * setRefreshing(false) is sent only while the spinner shows.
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
