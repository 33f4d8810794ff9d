/*
 * Shows another user's profile for the id passed in the "data" extra. It fetches the details once,
 * fills the header views, and builds two or three tabs depending on `ui_sex`. The profile reply is
 * kept in `bean`. Every click action except back returns early while `bean` is null, and the pager
 * adapter reads `bean` when it builds its fragments, so the adapter is only set after the reply
 * arrives. Clicks open chat, a video call, settings, copy the ID or toggle follow. A video call
 * first fetches the same user again to check do-not-disturb before the call screen opens. Two
 * views are also exposed through static getters.
 */
package com.lanvaren.michat.ui.found.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.ui.found.adapter.HomePageBannerAdapter;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.found.fragment.CircleFragment;
import com.lanvaren.michat.ui.found.fragment.EvaluationFragment;
import com.lanvaren.michat.ui.found.fragment.VideoFragment;
import com.lanvaren.michat.ui.message.activity.ChatActivity;
import com.lanvaren.michat.ui.message.activity.MessageSetActivity;
import com.lanvaren.michat.ui.message.activity.VideoCallActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import per.wsj.library.AndRatingBar;

public class HomePageActivity extends BaseActivity {
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.start)
    AndRatingBar start;
    @BindView(R.id.renzheng_tv)
    TextView renzhengTv;
    @BindView(R.id.zaixian_tv)
    TextView zaixianTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.leave_tv)
    TextView leaveTv;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.age_high_ll)
    LinearLayout ageHighLl;
    @BindView(R.id.age_tv)
    TextView ageTv;
    @BindView(R.id.higt_tv)
    TextView highTv;
    @BindView(R.id.price_ll)
    LinearLayout priceLl;
    @BindView(R.id.price_tv)
    TextView priceTv;
    @BindView(R.id.toolbar_layout)
    QMUICollapsingTopBarLayout toolbarLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.top_ll)
    LinearLayout topLl;
    @BindView(R.id.follow_tv)
    TextView followTv;
    @BindView(R.id.follow_iv)
    ImageView followIv;
    /**
     * Set in the profile reply; its length decides the tab count, which is 2 or 3.
     */
    private String[] tabTitle;
    /**
     * Null until the first getUserDetail reply; after that it holds the profile the click handlers
     * and the pager read.
     */
    HomePageBean bean;
    /**
     * Static, so getView() hands other code this view without a reference to the activity;
     * initView reassigns it each time the activity is created.
     */
    static View numView;
    
    public static View getView() {
        return numView;
    }
    
    public static View getRootLl() {
        return rootRl;
    }
    
    /**
     * Static like numView and returned by getRootLl(); it is reassigned in initView.
     */
    static RelativeLayout rootRl;
    
    @Override
    protected int getActivityBg() {
        return 0;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page;
    }
    
    
    @Override
    protected void initView() {
        getData();
        numView = findViewById(R.id.num_view);
        rootRl = findViewById(R.id.root_rl);
    }
    
    /**
     * The target id comes from the "data" extra through String.valueOf, so a non-string value is
     * sent as its text form, and a missing key sends the text "null".
     */
    void getData() {
        APPApi.getHttpService().
                getUserDetail(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        String.valueOf(getIntent().getExtras().get("data")), LanguageUtils.getCurrentAppStr()).
                compose(XApi.getApiTransformer()).
                compose(XApi.getScheduler()).subscribe(new ApiSubscriber<HomePageBean>() {
            @Override
            protected void onFail(NetError error) {
                showDError(error, null);
            }
            
            @Override
            public void onNext(HomePageBean data) {
                bean = data;
                // Only a `ui_sex` of "1" shows the age and height row.
                if (bean.data.userInfo.ui_sex.equals("1")) {
                    ageHighLl.setVisibility(View.VISIBLE);
                    ageTv.setText("年龄:" + bean.data.userInfo.ui_age);
                    highTv.setText("身高:" + bean.data.userInfo.ui_high + "cm");
                } else {
                    ageHighLl.setVisibility(View.GONE);
                }
                // Banner images come from `data.data.pic`; the click listener does nothing.
                mBanner.setAdapter(new HomePageBannerAdapter(data.data.pic)).
                        setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {
                            
                            }
                        });
                // `ud_pf` must be numeric text, because Float.parseFloat throws on anything else.
                start.setRating(Float.parseFloat(data.data.ud.ud_pf));
                nameTv.setText(data.data.userInfo.ui_nickName);
                // A `ui_type` of "0" shows the gray "not certified" badge; any other value shows
                // the blue certified badge.
                if (data.data.userInfo.ui_type.equals("0")) {
                    renzhengTv.setText(R.string.weirenzheng);
                    renzhengTv.setBackgroundResource(R.drawable.bg_10_gray);
                } else {
                    renzhengTv.setText(R.string.certification);
                    renzhengTv.setBackgroundResource(R.drawable.bg_10_blue);
                }
                if (data.data.userInfo.ui_online.equals("1")) {
                    zaixianTv.setText(R.string.online);
                    zaixianTv.setBackgroundResource(R.drawable.bg_10_green);
                } else {
                    zaixianTv.setText(R.string.no_online);
                    zaixianTv.setBackgroundResource(R.drawable.bg_10_gray);
                }
                leaveTv.setText(data.data.userInfo.lv);
                // These are the same two branches saveUserFollow uses after toggling the follow
                // state.
                if (data.data.isFollow) {
                    followIv.setVisibility(View.GONE);
                    followTv.setText(R.string.yiguanzhu);
                } else {
                    followIv.setVisibility(View.VISIBLE);
                    followTv.setText(R.string.follow);
                }
                idTv.setText(data.data.userInfo.ui_ID);
                priceTv.setText(data.data.userInfo.price);
                
                // Profiles with ui_sex "0" hide the rating, certification, online, level and price
                // views and get two tabs. All others get a third tab with evaluations.
                if (data.data.userInfo.ui_sex.equals("0")) {
                    start.setVisibility(View.GONE);
                    renzhengTv.setVisibility(View.GONE);
                    zaixianTv.setVisibility(View.GONE);
                    leaveTv.setVisibility(View.GONE);
                    priceLl.setVisibility(View.GONE);
                    tabTitle = new String[]{getString(R.string.circle),
                            getString(R.string.small_video)};
                    // A limit of 2 keeps every tab alive, since there are at most three: from any
                    // page the other two are within reach.
                    viewPager.setOffscreenPageLimit(2);
                    // The adapter is created only here because getItem reads `bean`, which is set
                    // just above.
                    viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
                    tabLayout.setViewPager(viewPager, tabTitle);
                } else {
                    start.setVisibility(View.VISIBLE);
                    renzhengTv.setVisibility(View.VISIBLE);
                    zaixianTv.setVisibility(View.VISIBLE);
                    leaveTv.setVisibility(View.VISIBLE);
                    priceLl.setVisibility(View.VISIBLE);
                    tabTitle = new String[]{getString(R.string.circle),
                            getString(R.string.small_video), getString(R.string.evaluation)};
                    viewPager.setOffscreenPageLimit(2);
                    viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
                    tabLayout.setViewPager(viewPager, tabTitle);
                }
            }
        });
    }
    
    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }
    
    @Override
    protected void initData(Bundle savedInstanceState) {
    
    }
    
    @Override
    protected void addListener() {
    
    }
    
    class MyViewPagerAdapter extends FragmentPagerAdapter {
        
        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        @Override
        public int getCount() {
            // The count follows `tabTitle`, so `getItem(2)` is only reached when the evaluation
            // tab exists.
            return tabTitle.length;
        }
        
        @Override
        public int getItemPosition(@NonNull Object object) {
            return (int) ((View) object).getTag();
        }
        
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
        
        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Each tab fragment gets its position and the profile's user id. Position 0 is the
            // circle tab, 1 is the video tab and 2 is the evaluation tab.
            switch (i) {
                case 0:
                    return CircleFragment.newInstance(i, bean.data.userInfo.ui_user_id);
                case 1:
                    return VideoFragment.newInstance(i, bean.data.userInfo.ui_user_id);
                case 2:
                    return EvaluationFragment.newInstance(i, bean.data.userInfo.ui_user_id);
                default:
                    return null;
            }
        }
    }
    
    /**
     * Every action except back returns at once while `bean` is null, that is, before the profile
     * reply has arrived.
     */
    @OnClick({R.id.back_iv_, R.id.chat_ll, R.id.video_ll, R.id.more_iv, R.id.copy_tv, R.id.follow_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv_:
                finish();
                break;
            case R.id.chat_ll:
                if (bean == null) {
                    return;
                }
                ChatInfo info = new ChatInfo();
                info.setType(V2TIMConversation.V2TIM_C2C);
                info.setId(bean.data.userInfo.ui_user_id);
                info.setChatName(bean.data.userInfo.ui_nickName);
                // Chat is blocked with a toast when the profile's `ui_sex` equals the current
                // user's.
                if (bean.data.userInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)) {
                    ToastUtils.showToast("不能和同性之间聊天");
                    return;
                }
                startActivity(new Intent(mContext, ChatActivity.class).putExtra("chatInfo", info));
                break;
            case R.id.video_ll:
                if (bean == null) {
                    return;
                }
                // Calling your own profile returns without a message.
                if (bean.data.userInfo.ui_user_id.equals(MyApplication.CurrentUser.ui_user_id)) {
                    return;
                }
                if (bean.data.userInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)) {
                    ToastUtils.showToast("不能和同性之间视频");
                    return;
                }
                // For a profile with `ui_sex` "1", the call is refused with a toast unless its
                // `ui_type` is "1".
                if (bean.data.userInfo.ui_sex.equals("1") && !bean.data.userInfo.ui_type.equals("1")) {
                    ToastUtils.showToast("您还未认证主播无法呼叫用户");
                    return;
                }
                // The profile's avatar, id and name go into the UserModel, which getData(model)
                // passes on to VideoCallActivity.
                UserModel model = new UserModel();
                model.userAvatar = bean.data.userInfo.ui_headUrl;
                model.userId = bean.data.userInfo.ui_user_id;
                model.userName = bean.data.userInfo.ui_nickName;
                getData(model);
                break;
            case R.id.more_iv:
                if (bean == null) {
                    return;
                }
                startActivity(new Intent(mContext, MessageSetActivity.class).putExtra("data",
                        bean.data.userInfo.ui_user_id));
                break;
            case R.id.copy_tv:
                if (bean == null) {
                    return;
                }
                // Copies `ui_ID` to the clipboard as plain text labelled "ID", then confirms with
                // a toast.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("ID", bean.data.userInfo.ui_ID);
                cm.setPrimaryClip(myClip);
                ToastUtils.showToast(getString(R.string.copy_chengg));
                break;
            case R.id.follow_ll:
                if (bean == null) {
                    return;
                }
                saveUserFollow();
                break;
        }
    }
    
    /**
     * Fetches the user's details again, right before the call, so that the do-not-disturb flag is
     * current. A progress dialog covers the request and is dismissed on both success and failure.
     * A `ud_notDis` of "1" shows a toast instead of starting the call.
     */
    void getData(UserModel model) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().
                getUserDetail(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        model.userId, LanguageUtils.getCurrentAppStr()).
                compose(XApi.getApiTransformer()).
                compose(XApi.getScheduler()).subscribe(new ApiSubscriber<HomePageBean>() {
            @Override
            protected void onFail(NetError error) {
                ToastUtils.showToast(error.getMessage());
                RefreshDialog.getInstance().cancleShow();
            }
            
            @Override
            public void onNext(HomePageBean data) {
                RefreshDialog.getInstance().cancleShow();
                if (data.data.ud.ud_notDis.equals("1")) {
                    ToastUtils.showToast("对方已开启免打扰");
                } else {
                    startActivity(new Intent(mContext, VideoCallActivity.class).
                            putExtra("data", model));
                }
            }
        });
    }
    
    
    /**
     * Sends the follow request for the shown profile and shows a progress dialog until it ends.
     * The reply body is not read: each successful reply flips the local `isFollow` and redraws the
     * follow views, so the screen state depends only on success. On failure the error message is
     * shown and the state is left unchanged.
     */
    void saveUserFollow() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().
                saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        bean.data.userInfo.ui_user_id, LanguageUtils.getCurrentAppStr()).
                compose(XApi.getApiTransformer()).
                compose(XApi.getScheduler()).subscribe(new ApiSubscriber<BaseModel>() {
            @Override
            protected void onFail(NetError error) {
                ToastUtils.showToast(error.getMessage());
                RefreshDialog.getInstance().cancleShow();
            }
            
            @Override
            public void onNext(BaseModel data) {
                RefreshDialog.getInstance().cancleShow();
                bean.data.isFollow = !bean.data.isFollow;
                if (bean.data.isFollow) {
                    followIv.setVisibility(View.GONE);
                    followTv.setText(R.string.yiguanzhu);
                } else {
                    followIv.setVisibility(View.VISIBLE);
                    followTv.setText(R.string.follow);
                }
            }
        });
    }
}
