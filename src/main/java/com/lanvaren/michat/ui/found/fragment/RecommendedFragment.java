/*
 * Shows a two-column grid of users loaded page by page, together with a banner and a single-line
 * notice that rotates. initData runs in a fixed order: it sets the switcher factory and the
 * recycler adapter before the requests whose replies use them. Pull-to-refresh resets page to 1
 * and load-more increments it. setData keeps the page it asked for, so the reply can choose
 * between replacing and appending, and a failure can step page back. Notices rotate through a
 * Handler that reposts runnable every 3 seconds while isFlipping is set. onDestroyView stops that
 * loop.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.adapter.BannerAdapter;
import com.lanvaren.michat.ui.found.adapter.RecommendAdapter;
import com.lanvaren.michat.ui.found.bean.NoticeBean;
import com.lanvaren.michat.ui.main.bean.BannerBean;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.ui.mine.activity.InvitationActivity;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.StringFormatUtil;
import com.lanvaren.michat.weight.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendedFragment extends BaseFragment {

    /**
     * Read from the arguments in initView and copied to the root view's tag.
     */
    int position;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.to_in)
    ImageView toIn;
    @BindView(R.id.text_switcher)
    TextSwitcher mTextSwitcher;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    RecommendAdapter recommendAdapter = new RecommendAdapter();
    /**
     * Next page to request; 1 means the first page, whose reply replaces the list.
     */
    int page = 1;
    /**
     * Text view inside the empty view; setData passes it to showDError when a request fails.
     */
    TextView noData;

    /**
     * Counts rotations; runnable increments it before use and picks the notice at index modulo the
     * list size.
     */
    private int index = 0;
    private Handler handler = new Handler();
    /**
     * runnable checks this flag first, so a run that was already posted does nothing after
     * stopFlipping.
     */
    private boolean isFlipping = false;
    /**
     * Nothing here clears this list; each notice reply is added to what is already in it.
     */
    private List<NoticeBean.DataBean> mWarningTextList = new ArrayList<>();

    /**
     * position is kept in the arguments bundle, so a rebuilt instance keeps it. initView stores it
     * as the root view's tag.
     */
    public static RecommendedFragment newInstance(int position,String type,String menuId) {
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        bundle.putString("menuId",menuId);
        RecommendedFragment checkedFragment = new RecommendedFragment();
        checkedFragment.setArguments(bundle);
        bundle.putInt("position",position);
        return checkedFragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_recommended;
    }

    @Override
    protected void addListener() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over from the first page, so the reply replaces the grid rather
                // than appending to it.
                page = 1;
                setData();
            }
        });
        recommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is advanced before the request, so it asks for page > 1 and onNext appends.
                page++;
                setData();
            }
        }, recyclerView);
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position here is the adapter row, not the field; the tapped user's ui_user_id is
                // passed as the "data" extra.
                startActivity(new Intent(mActivity, HomePageActivity.class).putExtra("data",recommendAdapter.getItem(position).ui_user_id));
            }
        });
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // The switcher factory and the adapter with its empty view are set up before the requests,
        // because the replies write into them.
        setTextSwitcher();
        initBanner();
        initRecycler();
        setData();
        getUserNotice();
    }

    void initBanner() {
        APPApi.getHttpService()
                .getBannerInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token
                        , "0", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BannerBean>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(BannerBean data) {
                        // The reply can arrive after the view is gone, and unbind sets mBanner to
                        // null.
                        if (mBanner == null) {
                            return;
                        }
                        // The banner content comes from the reply's data list; the click listener
                        // is set but does nothing.
                        mBanner.setAdapter(new BannerAdapter(data.data));
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {

                            }
                        });

                    }
                });
    }

    /**
     * 跑马灯通知
     */
    void getUserNotice() {
        APPApi.getHttpService()
                .getUserNotice(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token
                         ,1, "100", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<NoticeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(NoticeBean data) {
                        // The reply can arrive after the view is gone, and unbind sets
                        // mTextSwitcher to null.
                        if (mTextSwitcher == null) {
                            return;
                        }
                        // Notices are added first, and then setBannerData decides between a static
                        // line and rotation from the new size.
                        mWarningTextList.addAll(data.data);
                        setBannerData();
                    }
                });
    }


    void initRecycler() {
        // Two spans, matching the 2 passed to the spacing decoration on the next line.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 40, false));
        recyclerView.setAdapter(recommendAdapter);
        // Inflated without a parent, then handed to the adapter, which shows it when the list is
        // empty.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, null);
        noData = view.findViewById(R.id.noDataTv);
        recommendAdapter.setEmptyView(view);
    }

    private void setTextSwitcher() {
        mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom));
        mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_top));
        // The factory supplies the views the switcher alternates between; it must be set before
        // setText, which setTextSwitcher running first in initData ensures.
        mTextSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(mActivity);
                textView.setSingleLine();
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textView.setSingleLine();
                textView.setGravity(Gravity.LEFT);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                textView.setLayoutParams(params);
                textView.setPadding(25, 0, 25, 0);
                return textView;
            }
        });
    }

    /**
     * Does nothing for zero or one notice. Removing callbacks first keeps at most one copy of
     * runnable pending, so repeated calls do not speed up the rotation.
     */
    public void startFlipping() {
        if (mWarningTextList.size() > 1) {
            handler.removeCallbacks(runnable);
            isFlipping = true;
            handler.postDelayed(runnable, 3000);
        }
    }

    /**
     * With one notice or none, nothing was posted, so there is nothing to cancel.
     */
    public void stopFlipping() {
        if (mWarningTextList.size() > 1) {
            isFlipping = false;
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * With three notices, setBannerData shows item 0 after 1 s. Then the run at 3 s sets index to
     * 1 and shows item 1, the next shows item 2, and the next sets index to 3, shows 3 % 3 = item
     * 0 and resets index to 0.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!isFlipping) {
                return;
            }
            index++;
            if (mTextSwitcher != null) {
                // The modulo keeps the lookup in range even if the list grew since index was last
                // reset.
                NoticeBean.DataBean warning = mWarningTextList.get(index % mWarningTextList.size());
                String msg =getString(R.string.yonghu)+warning.ni_title+getString(R.string.heyonghu)+warning.ni_content+""+getString(R.string.jinxing_tonghua);
                StringFormatUtil  stringFormatUtil = new StringFormatUtil(mActivity, msg,warning.ni_title, R.color.for_as).fillColor();
                if (stringFormatUtil != null){
                    SpannableStringBuilder spannableStringBuilder = stringFormatUtil.getResult();
                    // Colours ni_content from its first occurrence in msg, on top of the builder
                    // returned by StringFormatUtil for the title.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA4E69")), msg.indexOf(warning.ni_content), msg.indexOf(warning.ni_content)+warning.ni_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTextSwitcher.setText(spannableStringBuilder);

                }
            }
            // The reset keeps index small; the modulo above already handles the wrap.
            if (index == mWarningTextList.size()) {
                index = 0;
            }
            // Reschedules itself 3 s later, which continues only while isFlipping is true and the
            // list has more than one item.
            startFlipping();
        }
    };

    /**
     * A single notice is shown once, with no rotation. With more than one, item 0 appears after 1
     * s and the 3 s rotation starts. An empty list changes nothing.
     */
    private void setBannerData() {


        if (mWarningTextList.size() == 1) {
            NoticeBean.DataBean warning = mWarningTextList.get(0);
            String msg =getString(R.string.yonghu)+warning.ni_title+getString(R.string.heyonghu)+warning.ni_content+""+getString(R.string.jinxing_tonghua);
            StringFormatUtil  stringFormatUtil = new StringFormatUtil(mActivity, msg,warning.ni_title, R.color.for_as).fillColor();
            SpannableStringBuilder spannableStringBuilder = stringFormatUtil.getResult();
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA4E69")), msg.indexOf(warning.ni_content), msg.indexOf(warning.ni_content)+warning.ni_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextSwitcher.setText(spannableStringBuilder);
            index = 0;
        }

        if (mWarningTextList.size() > 1) {
            // This one-off runnable is not the runnable field, so stopFlipping does not cancel it;
            // the null check covers a view that was already unbound.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mTextSwitcher != null) {
                        NoticeBean.DataBean warning = mWarningTextList.get(0);
                        String msg =getString(R.string.yonghu)+warning.ni_title+getString(R.string.heyonghu)+warning.ni_content+""+getString(R.string.jinxing_tonghua);
                        StringFormatUtil  stringFormatUtil = new StringFormatUtil(mActivity, msg,warning.ni_title, R.color.for_as).fillColor();
                        SpannableStringBuilder spannableStringBuilder = stringFormatUtil.getResult();
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FA4E69")), msg.indexOf(warning.ni_content), msg.indexOf(warning.ni_content)+warning.ni_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mTextSwitcher.setText(spannableStringBuilder);
                        index = 0;
                    }
                }
            }, 1000);
            mTextSwitcher.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_bottom));
            mTextSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_top));
            // The first rotation fires 3 s from now, that is 2 s after the 1 s run above has shown
            // item 0.
            startFlipping();
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        // Makes the position readable from the root view by code that holds only that view.
        mRootView.setTag(position);
    }

    @Override
    public void onDestroyView() {
        // The notice rotation stops with the view it writes to.
        stopFlipping();
        super.onDestroyView();
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    void setData() {
        // page can change before the reply arrives, through a refresh or another load-more, so the
        // reply and the rollback use the page this request actually asked for.
        final int requestPage = page;
        APPApi.getHttpService()
                .getIndexDataList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token
                        , "", MyApplication.lon, MyApplication.lat, getArguments().getString("type"), getArguments().getString("menuId"), page, "500", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        refreshFinish();
                        showDError(error, noData);
                        // A failed later page steps page back: if page 3 fails, page becomes 2,
                        // and the next load-more increments it and asks for 3 again.
                        if (requestPage > 1) {
                            page = requestPage - 1;
                            recommendAdapter.loadMoreFail();
                        } else {
                            // A failure on the first page ends load-more instead of offering a
                            // retry.
                            recommendAdapter.loadMoreEnd();
                        }
                    }

                    @Override
                    public void onNext(HomeBean data) {
                        // The shuffle reorders items only within this one page.
                        Collections.shuffle(data.data);
                        refreshFinish();
                        if (requestPage==1){
                            recommendAdapter.setNewData(data.data);
                        }else {
                            recommendAdapter.addData(data.data);
                            // A page with fewer than 10 items is treated as the last: 7 items end
                            // load-more, while 10 or more leave it open. A first-page reply does
                            // neither.
                            if (data.data.size()<10){
                                recommendAdapter.loadMoreEnd();
                            }else {
                                recommendAdapter.loadMoreComplete();
                            }
                        }
                    }
                });
    }

    private void refreshFinish() {
        // Load-more is switched on again after every reply or failure, before the adapter is told
        // the outcome.
        recommendAdapter.setEnableLoadMore(true);
        loadingView.setVisibility(View.GONE);
        // The null check covers a reply that arrives after unbind has cleared swipeRefresh.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @OnClick({R.id.to_in, R.id.close})
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens InvitationActivity.
            case R.id.to_in:
                startActivity(new Intent(mActivity, InvitationActivity.class));
                break;
            // Hides both the entry image and its close button; only this view's visibility
            // changes, and nothing is stored.
            case R.id.close:
                toIn.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                break;
        }
    }
}
