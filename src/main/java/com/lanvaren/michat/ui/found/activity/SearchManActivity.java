/*
 * Runs a keyword search over user listings and shows the matches in a two-column grid with paging.
 * The edit box drives one button on the right. Empty text shows the search icon and makes the
 * button close the screen; non-empty text shows a clear icon and makes the button run the query.
 * setData sends the current text and the shared page counter to the index list endpoint. The first
 * page replaces the grid, later pages are appended through load-more, and an initial request with
 * the box still empty goes out when the view is built.
 */
package com.lanvaren.michat.ui.found.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.adapter.RecommendAdapter;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class SearchManActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * One adapter instance lives for the whole activity; initRecycler attaches it to the grid and
     * the listeners in addListener act on it, so both must refer to this same object.
     */
    RecommendAdapter recommendAdapter = new RecommendAdapter();
    /**
     * Page number of the next request, starting at 1; load-more raises it before calling setData
     * and a new search resets it to 1.
     */
    int page = 1;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.top_wallet_view)
    View topWalletView;
    /**
     * Set only when initRecycler inflates the empty view, and handed to showDError so failure text
     * can land in the empty-state layout.
     */
    TextView noData;
    @BindView(R.id.search_tv)
    TextView searchTv;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void addListener() {
        // Load-more bumps page and reuses setData, whose callback then decides whether to append,
        // end paging or mark the footer failed.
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
                // Opens the profile screen for the tapped result, passing its ui_user_id under the
                // "data" extra.
                startActivity(new Intent(mContext, HomePageActivity.class).putExtra("data", recommendAdapter.getItem(position).ui_user_id));
            }
        });

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // The button label set here is what onClick later compares against the cancel
                // string, so this branch also decides whether a tap finishes the screen or
                // searches.
                if (TextUtils.isEmpty(s.toString())) {
                    searchIv.setVisibility(View.VISIBLE);
                    delIv.setVisibility(View.GONE);
                    searchTv.setText(getString(R.string.cancel));
                } else {
                    searchIv.setVisibility(View.GONE);
                    delIv.setVisibility(View.VISIBLE);
                    searchTv.setText(R.string.search);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        // Sizes the spacer view to the system status bar height, looked up by resource name; if
        // the lookup finds nothing the height stays -1, the same value as MATCH_PARENT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams homeTitleBarLp = topWalletView.getLayoutParams();
            homeTitleBarLp.height = statusBarHeight;
            homeTitleBarLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(homeTitleBarLp);
        }
        // The grid and empty view are set up before the first setData so the response has an
        // adapter to fill.
        initRecycler();
        setData();
    }


    void initRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        recyclerView.setAdapter(recommendAdapter);

        // The guard inflates the empty view and sets noData only once, even if initRecycler runs
        // again.
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }


    void setData() {
        // Snapshot of page at request time; the callbacks compare against this copy, not the
        // field, which load-more or a new search may change while the request is in flight.
        final int requestPage = page;
        APPApi.getHttpService().getIndexDataList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, contentEt.getText().toString(), MyApplication.lon, MyApplication.lat, "", "", page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HomeBean>getApiTransformer())
                .compose(XApi.<HomeBean>getScheduler())
                .subscribe(new ApiSubscriber<HomeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, noData);
                        // A later page that failed is asked for again when the footer is tapped;
                        // otherwise a failure ends load-more.
                        if (requestPage > 1) {
                            // Example: page 3 fails, page drops back to 2, and the next load-more
                            // raises it to 3 again.
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // Page 1 replaces the list and leaves the footer state alone; later pages
                        // append. Example: 7 items on page 3 is fewer than the page size of 10
                        // sent in the request, so loadMoreEnd runs; 10 items gives
                        // loadMoreComplete, and the next scroll asks for page 4.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);
                            if (data.data.size() < 10) {
                                recommendAdapter.loadMoreEnd();
                            } else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }


    @OnClick({R.id.del_iv, R.id.search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_iv:
                contentEt.setText("");
                break;
            case R.id.search_tv:
                // The label doubles as the mode and reads as cancel only while the box is empty,
                // so an empty box closes the screen instead of searching.
                if (searchTv.getText().toString().equals(getString(R.string.cancel))) {
                    finish();
                } else {
                    // A new search restarts at page 1 so onNext replaces the old results instead
                    // of appending to them.
                    page = 1;
                    setData();
                }
                break;
        }
    }

    @Override
    protected boolean buildTitle(TitleBar builder) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }
}
