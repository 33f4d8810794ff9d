/*
 * Lists the current user's finance entries from getUserFinanceList, ten per page, with
 * pull-to-refresh, load-more and tap-to-open. The string given to newInstance is stored under
 * "data" in the arguments and sent with every request, together with the number in page. Refresh
 * sets page to 1 and load-more increments it before calling setData. A reply for page 1 replaces
 * the list, later replies are appended, and a failed later page moves page back so the same page
 * is asked for again. Tapping a row opens HomePageActivity for that row's uf_user_id.
 */
package com.lanvaren.michat.ui.mine.fragment;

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
import com.lanvaren.michat.ui.mine.adapter.MingXiAdapter;
import com.lanvaren.michat.ui.mine.bean.MingXiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class MineXiFragment extends BaseFragment {
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    TextView noData;
    MingXiAdapter recommendAdapter = new MingXiAdapter();

    /**
     * position becomes the "data" argument that setData reads on every request, so the fragment
     * has to be built through this method.
     */
    public static MineXiFragment newInstance(String position) {
        Bundle bundle = new Bundle();
        bundle.putString("data", position);
        MineXiFragment fragment = new MineXiFragment();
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
        initRecycler();
        setData();
    }

    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);
        //recyclerView缺省页
        if (recommendAdapter.getEmptyView() == null) {
            View inflate = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
            noData = inflate.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(inflate);
        }
    }

    /**
     * This is the 1-based page number sent with each request. Refresh resets it to 1, and
     * load-more advances it before fetching; a failed later page lowers it again.
     */
    int page = 1;

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                setData();
            }
        });
        // BaseQuickAdapter calls this when recyclerView scrolls to the load-more footer, so page
        // always holds the page about to be requested.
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
                startActivity(new Intent(mActivity, HomePageActivity.class).putExtra("data", recommendAdapter.getItem(position).uf_user_id));

            }
        });
    }

    void setData() {
        // This keeps the page this request was sent for, because page can change before the reply
        // arrives. For example, a refresh may reset page to 1 while page 3 is still loading, so
        // the callbacks branch on this copy instead.
        final int requestPage = page;
        // The page size "10" here has to match the check for fewer than 10 rows in onNext, which
        // decides when the end of the list has been reached.
        APPApi.getHttpService().getUserFinanceList(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token, getArguments().getString("data"), page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MingXiBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error,noData);
                        // A later page that failed is asked for again when the footer is tapped.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(MingXiBean data) {
                        refreshFinish();
                        if (requestPage == 1) {
                            // The first page replaces all earlier rows, which is how a refresh
                            // clears out old entries.
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            // For example, page 3 returning 7 rows is fewer than the 10 asked for,
                            // so loadMoreEnd marks the end. A full page of 10 rows leaves
                            // load-more open for page 4.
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
     * Runs on both outcomes. It re-enables load-more, hides the loading view and stops the swipe
     * spinner only if it is showing, with a null check on the bound field.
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
