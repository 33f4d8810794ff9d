/*
 * Searches users by typed text and lists them with paging. The text watcher switches between the
 * search and delete icons and sets the button label to cancel or search, and onClick uses that
 * label to pick between finishing and searching. setData requests ten items for the current page
 * with the text and the user's location. The first page replaces the list and later pages are
 * appended. Scrolling to the end moves page forward, and tapping an item opens HomePageActivity
 * with that user's id.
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

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.lanvaren.michat.ui.found.adapter.BoyAdapter;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class SearchBoyActivity extends BaseActivity {

    @BindView(R.id.top_wallet_view)
    View topWalletView;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created when the activity is constructed, so it exists before initView attaches it and
     * addListener wires its listeners.
     */
    BoyAdapter recommendAdapter = new BoyAdapter();
    /**
     * The text view inside the empty view; it is handed to showDError so errors can be shown in
     * the empty list.
     */
    TextView noData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected boolean buildTitle(TitleBar tb) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedState) {

    }

    @Override
    protected void initView() {
        // Same status bar spacer sizing as the other screens: above KITKAT, bar height, else
        // MATCH_PARENT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;  //状态栏高度
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            } else {
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            ViewGroup.LayoutParams layoutParams = topWalletView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(layoutParams);
        }
        initRecycler();
    }

    @Override
    protected void addListener() {
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the request, and setData moves it back if the request
                // fails.
                page++;
                setData();
            }
        }, recyclerView);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked user's ui_user_id travels in the extra "data".
                startActivity(new Intent(mContext, HomePageActivity.class)
                        .putExtra("data",recommendAdapter.getItem(position).ui_user_id));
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
                // An empty field makes the label "cancel", and onClick compares against exactly
                // this string to decide whether to finish.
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


    void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(recommendAdapter);

        // The guard keeps an existing empty view and inflates the layout only once.
        if (recommendAdapter.getEmptyView() == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = view.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(view);
        }
    }

    /**
     * 1-based page number, shared by load-more and new searches.
     */
    int page = 1;

    void setData() {
        // Captures the page this request asked for, so the callbacks act on that page even if page
        // changes before the reply comes.
        final int requestPage = page;
        APPApi.getHttpService().getIndexDataList(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, contentEt.getText().toString(),
                MyApplication.lon, MyApplication.lat, "", "", page,
                "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HomeBean>getApiTransformer())
                .compose(XApi.<HomeBean>getScheduler())
                .subscribe(new ApiSubscriber<HomeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, noData);
                        // When page 3 fails, page goes back to 2 and the next load-more asks for 3
                        // again; a failed first page just ends load-more.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // Page 1 replaces the list; later pages are appended, and a short page
                        // (for example 7 items, fewer than 10) ends load-more.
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
                // Branches on the label set by the text watcher: "cancel" (empty field) closes the
                // screen, any other label runs a search.
                if (searchTv.getText().toString().equals(getString(R.string.cancel))) {
                    finish();
                } else {
                    // A new search starts again from page 1 so its results replace the list
                    // instead of being appended.
                    page = 1;
                    setData();
                }

                break;
        }
    }

}
