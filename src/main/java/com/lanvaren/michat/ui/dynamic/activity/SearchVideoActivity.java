/*
 * Searches videos by the typed text and shows the results in a two-column grid that loads page by
 * page. initView sizes the top spacer, builds the grid and sends the first request with whatever
 * the field holds. The text watcher switches the right-hand button between cancel and search. The
 * shared page field drives setData: a search resets it to 1 and replaces the list, load-more
 * raises it and appends, and a failed later page rolls it back. Tapping a result opens its detail
 * screen with the item passed as the "data" extra.
 */
package com.lanvaren.michat.ui.dynamic.activity;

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
import com.lanvaren.michat.ui.dynamic.adapter.SmallVideoAdapter;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

public class SearchVideoActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.top_wallet_view)
    View topWalletView;
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.del_iv)
    ImageView delIv;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.search_tv)
    TextView searchTv;

    /**
     * One adapter lives for the whole activity; setData fills it, and its empty view carries the
     * error text.
     */
    SmallVideoAdapter recommendAdapter = new SmallVideoAdapter();
    /**
     * Set only when initRecycler inflates the empty view; setData hands it to showDError so
     * failures appear there.
     */
    TextView noData;

    
    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {

        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number goes up before the request. setData sends page and keeps it for
                // its reply, so onNext places the page it asked for.
                page++;
                setData();
            }
        }, recyclerView);

        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped item is passed whole under the "data" key; the position indexes the
                // adapter's current list.
                startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("data", recommendAdapter.getItem(position)));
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

              // An empty field turns the button into cancel, and onClick reads that text back to
              // choose between closing the screen and searching.
              if(TextUtils.isEmpty(s.toString())){
                  searchIv.setVisibility(View.VISIBLE);
                  delIv.setVisibility(View.GONE);

                  searchTv.setText(getString(R.string.cancel));
              }else{
                  searchIv.setVisibility(View.GONE);
                  delIv.setVisibility(View.VISIBLE);
                  searchTv.setText(getString(R.string.search));

              }

            }
        });
    }

    /**
     * The next page to request, starting at 1; the search button, load-more and setData's failure
     * path all change it.
     */
    int page = 1;

    @Override
    protected void initView() {

        // Above KITKAT the top spacer is given the system status bar height, so the content starts
        // below the bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the status_bar_height dimension is not found, height stays MATCH_PARENT.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            }

            ViewGroup.LayoutParams params = topWalletView.getLayoutParams();
            params.height = height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(params);
        }

        initRecycler();
        // This first request goes out before anything is typed, so it sends page 1 with an empty
        // field text.
        setData();

    }

    void initRecycler() {

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 10, false));
        recyclerView.setAdapter(recommendAdapter);
        // The empty view is inflated only once; the check stops a second call from replacing it
        // and the noData reference with it.
        if (recommendAdapter.getEmptyView() == null) {
            View noDataView = LayoutInflater.from(mContext).inflate(R.layout.layout_no_data, null);
            noData = noDataView.findViewById(R.id.noDataTv);
            recommendAdapter.setEmptyView(noDataView);
        }
    }

    @OnClick({R.id.del_iv,R.id.search_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_iv:
                // Clearing the field fires afterTextChanged, which brings back the search icon and
                // switches the button to cancel.
                contentEt.setText("");
                break;

            case R.id.search_tv:
                // The button's role is read from its own text, which afterTextChanged sets; when
                // the field is empty, a tap closes the screen.
                if(searchTv.getText().toString().equals(getString(R.string.cancel))){
                    finish();
                }else{

                    // A new search starts again from page 1, so onNext replaces the list instead
                    // of appending to it.
                    page = 1;
                    setData();
                }
                break;
        }
    }



    void setData() {

        // The page is captured here because load-more or a new search can change page before this
        // reply arrives.
        final int requestPage = page;
        // Fixed values "" and "0" are sent, then the field text, the page and a page size of "10",
        // which matches the size check in onNext.
        APPApi.getHttpService().getDataPageList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, "", "0", contentEt.getText().toString(), page, "10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.<CircleVideoBean>getApiTransformer())
                .compose(XApi.<CircleVideoBean>getScheduler())
                .subscribe(new ApiSubscriber<CircleVideoBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The error is shown through the empty-view text. A later page that failed
                        // is asked for again when the footer is tapped; otherwise load-more is closed.
                        showDError(error, noData);
                        // Example: if page 3 fails, page goes back to 2, so the next load-more
                        // raises it to 3 and the same page is requested again.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            recommendAdapter.loadMoreEnd();
                        }

                    }

                    @Override
                    public void onNext(CircleVideoBean data) {
                        // Page 1 replaces whatever is shown; any later page is added to the end.
                        if (requestPage == 1) {
                            recommendAdapter.setNewData(data.data);
                        } else {
                            recommendAdapter.addData(data.data);

                            // A short page means nothing more to fetch: with a size of 10, a reply
                            // of 7 items ends load-more, while a reply of 10 keeps it open.
                            if (data.data.size() < 10) {
                                recommendAdapter.loadMoreEnd();
                            } else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }

                    }
                });
    }


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }
}
