/*
 * Builds the profile screen: user details, counters, balance, a banner and a set of entries that
 * open other screens. getUserInfo runs from initData and again on each MainResumeEvent. It
 * replaces MyApplication.CurrentUser with the server's copy, and onClick reads ui_sex and
 * ui_vip_id from that shared object, so the wallet and visitor choices follow the latest response.
 * initView loads the banner through a separate request. Both view-filling callbacks return early
 * when the views are already cleared, because an answer can arrive after unbind.
 */
package com.lanvaren.michat.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.event.MainResumeEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.adapter.BannerAdapter;
import com.lanvaren.michat.ui.main.bean.BannerBean;
import com.lanvaren.michat.ui.mine.activity.FansActivity;
import com.lanvaren.michat.ui.mine.activity.FocusActivity;
import com.lanvaren.michat.ui.mine.activity.HeZuoActivity;
import com.lanvaren.michat.ui.mine.activity.HiSetActivity;
import com.lanvaren.michat.ui.mine.activity.HostTypeActivity;
import com.lanvaren.michat.ui.mine.activity.HuiYuanActivity;
import com.lanvaren.michat.ui.mine.activity.InvitationActivity;
import com.lanvaren.michat.ui.mine.activity.LeaveActivity;
import com.lanvaren.michat.ui.mine.activity.MineDataActivity;
import com.lanvaren.michat.ui.mine.activity.MineSettingActivity;
import com.lanvaren.michat.ui.mine.activity.NewGuideActivity;
import com.lanvaren.michat.ui.mine.activity.NewTaskActivity;
import com.lanvaren.michat.ui.mine.activity.PrivatePicActivity;
import com.lanvaren.michat.ui.mine.activity.SmallVideoActivity;
import com.lanvaren.michat.ui.mine.activity.VideoPriceSetActivity;
import com.lanvaren.michat.ui.mine.activity.VisitorsActivity;
import com.lanvaren.michat.ui.mine.activity.WalletActivity;
import com.lanvaren.michat.ui.mine.activity.WomanWalletActivity;
import com.lanvaren.michat.ui.mine.bean.ProBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {
    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.id_tv)
    TextView idTv;
    @BindView(R.id.vip_tv)
    TextView vipTv;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.focus_tv)
    TextView focusTv;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.visitors_tv)
    TextView visitorsTv;
    /**
     * Shown only when the user's ui_sex is "1"; getUserInfo sets this after each load.
     */
    @BindView(R.id.host_ll)
    View hostLl;


    /**
     * Attaches an empty argument Bundle, because the fragment takes no parameters.
     */
    public static MineFragment newInstance() {
        Bundle bundle = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle arguments) {
        // EventBus.register throws on a second registration of the same object, hence this check
        // before registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getUserInfo();
    }

    /**
     * Each MainResumeEvent reloads the user info, so the counters and balance are redrawn with
     * fresh values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void end(MainResumeEvent mainResumeEvent) {
        getUserInfo();
    }

    /**
     * Sends the current id, token and app language to getUserInfo. It then updates the shared user
     * and fills the header, counters, balance, avatar and host section from the response.
     */
    void getUserInfo() {
        APPApi.getHttpService().getUserInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    public void onNext(UserBean data) {
                        // The shared user is replaced before the view check, so code reading
                        // MyApplication.CurrentUser gets the new data even if this fragment's
                        // views are gone.
                        MyApplication.CurrentUser = data.data.userInfo;
                        // The answer can come after unbind has set the views to null.
                        if (focusTv == null) {
                            return;
                        }
                        focusTv.setText(data.data.ud.ud_follow);
                        fansTv.setText(data.data.ud.ud_fans);
                        // The shown balance is income plus recharge, both sent as strings. For
                        // example, "12.5" and "3" sum to 15.5, which the "0.00" pattern shows as
                        // "15.50".
                        DecimalFormat df = new DecimalFormat("0.00");
                        double money = Double.parseDouble(data.data.ud.ud_balance_income) + Double.parseDouble(data.data.ud.ud_balance_recharge);
                        // A sum of exactly zero is written as "0.00" directly, the same text the
                        // pattern would produce.
                        if(money==0){
                            balanceTv.setText("0.00");
                        }else {
                            balanceTv.setText(df.format(money));
                        }
                        visitorsTv.setText(data.data.ud.ud_visit);
                        // Glide.with(mActivity) ties the image load to the activity's lifecycle,
                        // and optionsIcon supplies shared request options from MyApplication.
                        Glide.with(mActivity).load(data.data.userInfo.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
                        nameTv.setText(data.data.userInfo.ui_nickName);
                        // The visible id is ui_ID with an "ID:" prefix, not the ui_user_id sent in
                        // requests.
                        idTv.setText("ID:" + data.data.userInfo.ui_ID);
                        vipTv.setText(data.data.userInfo.lv);
                        // The host section is visible for ui_sex "1" and set to GONE otherwise, so
                        // it takes no layout space for other users.
                        hostLl.setVisibility(data.data.userInfo.ui_sex.equals("1") ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    /**
     * A host's level, share ratios, price and answer rate, shown in the level dialog.
     */
    void getUserLevel() {
        // The result goes straight into DialogBuilder.pro and no bound view is touched, so unlike
        // getUserInfo this callback has no null check.
        APPApi.getHttpService().getUserLevel(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<ProBean>() {
                    @Override
                    public void onNext(ProBean data) {
                        DialogBuilder.pro(mActivity, data.data);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Unlike the other requests in this class, a failure here is passed on to
                        // the base class's showDError.
                        showDError(error, null);
                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The banner is requested once per view setup, independently of the user info request in
        // initData.
        initBanner();
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    void initBanner() {
        // Sends the current user's id, token, a fixed "1" argument and the app language.
        APPApi.getHttpService().getBannerInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, "1", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BannerBean>() {
                    @Override
                    public void onNext(BannerBean data) {
                        // Returns if unbind has already cleared the banner view.
                        if (mBanner == null) {
                            return;
                        }
                        // The banner list from the response is handed to BannerAdapter as it is.
                        mBanner.setAdapter(new BannerAdapter(data.data));
                        mBanner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(Object data, int position) {

                            }
                        });
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void addListener() {

    }

    @OnClick({R.id.mine_head_ll, R.id.wallet_bt, R.id.focus_ll, R.id.fans_ll, R.id.visitors_ll, R.id.one_ll, R.id.two_ll, R.id.four_ll, R.id.five_ll, R.id.six_ll, R.id.more_ll, R.id.seven_ll,
            R.id.task_tv, R.id.host_cert_tv, R.id.video_price_tv, R.id.host_type_tv, R.id.hi_set_tv, R.id.private_pic_tv, R.id.small_video_tv, R.id.host_level_tv})
    public void onClick(View view) {
        // Each id opens one screen or runs one action. Branches that read
        // MyApplication.CurrentUser use whatever getUserInfo stored last.
        switch (view.getId()) {
            case R.id.wallet_bt:
                // ui_sex "0" opens WalletActivity; any other value opens WomanWalletActivity.
                startActivity(new Intent(mActivity, MyApplication.CurrentUser.ui_sex.equals("0") ? WalletActivity.class : WomanWalletActivity.class));
                break;
            case R.id.focus_ll:
                startActivity(new Intent(mActivity, FocusActivity.class));
                break;
            case R.id.fans_ll:
                startActivity(new Intent(mActivity, FansActivity.class));
                break;
            case R.id.visitors_ll:
                // The visitors screen opens only when ui_vip_id is "1"; other users get a toast
                // instead.
                if (MyApplication.CurrentUser.ui_vip_id.equals("1")) {
                    startActivity(new Intent(mActivity, VisitorsActivity.class));
                } else {
                    ToastUtils.showToast(getString(R.string.wufachakan));
                }
                break;
            case R.id.one_ll:
                startActivity(new Intent(mActivity, InvitationActivity.class));
                break;
            case R.id.two_ll:
                startActivity(new Intent(mActivity, HuiYuanActivity.class));
                break;
            case R.id.four_ll:
                startActivity(new Intent(mActivity, LeaveActivity.class));
                break;
            case R.id.five_ll:
                startActivity(new Intent(mActivity, HeZuoActivity.class));
                break;
            case R.id.six_ll:
                startActivity(new Intent(mActivity, NewGuideActivity.class));
                break;
            case R.id.more_ll:
                startActivity(new Intent(mActivity, MineDataActivity.class));
                break;
            case R.id.seven_ll:
                startActivity(new Intent(mActivity, MineSettingActivity.class));
                break;
            case R.id.host_cert_tv:
                // Host certification opens a dialog instead of a new screen.
                DialogBuilder.go(mActivity);
                break;
            case R.id.task_tv:
                startActivity(new Intent(mActivity, NewTaskActivity.class));
                break;
            case R.id.video_price_tv:
                startActivity(new Intent(mActivity, VideoPriceSetActivity.class));
                break;
            case R.id.host_type_tv:
                startActivity(new Intent(mActivity, HostTypeActivity.class));
                break;
            case R.id.hi_set_tv:
                startActivity(new Intent(mActivity, HiSetActivity.class));
                break;
            case R.id.private_pic_tv:
                startActivity(new Intent(mActivity, PrivatePicActivity.class));
                break;
            case R.id.small_video_tv:
                startActivity(new Intent(mActivity, SmallVideoActivity.class));
                break;
            case R.id.host_level_tv:
                // The level dialog needs a request first, so it appears only when the answer
                // arrives.
                getUserLevel();
                break;
        }
    }

}
