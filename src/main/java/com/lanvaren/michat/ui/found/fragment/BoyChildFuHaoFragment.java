/*
 * Lists user cards in one vertical column, and BoyFragment places it at tab 1 with type "1". It
 * adds a bottom bar driven by a separate limit request. initData builds the list, asks
 * getIndexDataList for page 1 and calls getStatus, whose getFhLimit reply decides whether bottomLl
 * shows and fills leaveTv and needTv. Refresh, load-more and item taps work as in the other list
 * fragments: page is shared by the listeners and setData, each request keeps its own page number,
 * and refreshFinish tidies up. Tapping saveTv posts a KnowEvent that BoyFragment answers by
 * switching its pager to the first tab.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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
import com.lanvaren.michat.event.KnowEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.BoyAdapter;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.ui.main.bean.XianZhiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class BoyChildFuHaoFragment extends BaseFragment {
    /**
     * Kept with the fragment object, so the empty view is inflated once per instance.
     */
    BoyAdapter recommendAdapter = new BoyAdapter();
    int page = 1;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private int position;
    TextView noData;
    /**
     * Bar filled by getStatus; its visibility is left to the layout until that reply arrives.
     */
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;


    /**
     * position and type are kept in the Bundle, so a system-rebuilt instance keeps both.
     */
    public static BoyChildFuHaoFragment newInstance(int position, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        BoyChildFuHaoFragment fragment = new BoyChildFuHaoFragment();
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
        // Runs right after setData, so both requests are in flight together and their replies may
        // come in either order; neither depends on the other.
        getStatus();
    }

    /**
     * A type of "1" hides bottomLl. Any other value shows it, with ul in leaveTv and limit in
     * needTv. data.data.type must be non-null for the equals call.
     */
    void getStatus() {
        APPApi.getHttpService().getFhLimit(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<XianZhiBean>() {

                    @Override
                    public void onNext(XianZhiBean data) {
                        // Dismissed before the view check, so the dialog closes even when the view
                        // is already gone.
                        RefreshDialog.getInstance().cancleShow();
                        // The reply can arrive after the view is gone, and unbind sets the views
                        // to null.
                        if (bottomLl == null) {
                            return;
                        }
                        if (data.data.type.equals("1")) {
                            bottomLl.setVisibility(View.GONE);
                        } else {
                            bottomLl.setVisibility(View.VISIBLE);
                            leaveTv.setText(data.data.ul);
                            needTv.setText(data.data.limit);
                        }
                    }

                    // Empty: a failed status request leaves the bar as the layout set it and shows
                    // no message.
                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
            // noData is assigned only when the empty view is first set, so later calls keep the
            // first one.
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires arguments, which newInstance always sets.
        position = getArguments().getInt("position");
        mRootView.setTag(position);
    }

    /**
     * Bound with the other views; addListener and getStatus use these three, so both must run
     * after binding.
     */
    @BindView(R.id.save_tv)
    TextView saveTv;
    @BindView(R.id.leave_tv)
    TextView leaveTv;
    @BindView(R.id.need_tv)
    TextView needTv;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_fu_hao;
    }

    @Override
    protected void addListener() {
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BoyFragment's change handler receives this on the main thread and jumps its tab
                // layout to tab 0.
                EventBus.getDefault().post(new KnowEvent());
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the list rather than append.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter advances before the request and is lowered again if it fails.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's ui_user_id goes to HomePageActivity as extra "data".
                startActivity(new Intent(mActivity, HomePageActivity.class).putExtra("data", recommendAdapter.getItem(position).ui_user_id));
            }
        });

    }

    @Override
    protected void onLazyLoad() {

    }

    void setData() {
        // The callbacks read this copy because page can change before the reply; a refresh during
        // a page-4 request sets page to 1, but the reply still appends as page 4.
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
                        // A failed page 4 sets page to 3 and marks load-more failed, so the next
                        // request is page 4 again; a failed first page ends load-more.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // Each reply is shuffled on its own, also on refresh; earlier pages keep
                        // their order.
                        Collections.shuffle(data.data);
                        refreshFinish();
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            // Appended pages with fewer than 10 items (say 3) end load-more; 10 or
                            // more let it continue.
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
     * Called from both callbacks. It re-enables load-more before onFail calls loadMoreEnd (or
     * loadMoreFail), hides the loading view and stops the spinner.
     */
    private void refreshFinish() {
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // The reply can arrive after unbinding, so the refresh widget may be null.
        if (swipeRefresh != null) {
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }
}
