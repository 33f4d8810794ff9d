/*
 * Runs one call screen from start to end with no media: on start it asks the server for a call
 * order, then starts that order, and only after the start answers does it post a one-second timer
 * whose ticks count seconds and, on the man's side, pay at each full minute. The callbacks share
 * ucoId (null until the first order request answers), price, seconds and the ending flag, which
 * every late network answer checks so nothing acts once hang-up has begun. hangUp is the one way
 * out: it stops the timer, signals and logs when this side ends the call, then either finishes or
 * closes the order and opens the summary screen. Gifts and top-up run alongside the timer, and a
 * WeChat payment result comes back through EventBus to pay.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.VideoChatEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.ui.main.bean.PayBean;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.ui.message.bean.JiFeiBean;
import com.lanvaren.michat.ui.message.bean.StartCallBean;
import com.lanvaren.michat.ui.message.bean.StopCallBean;
import com.lanvaren.michat.ui.message.bean.TopUpVideoBean;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.GiftPopWindow;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.NumPopWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The call itself, on both sides ("type" "to" for the caller, "come" for the callee). There is no
 * video engine: the screen shows the peer ("data", a UserModel), runs the call order on the server
 * (the man's side pays "price" per started minute), the timer, gifts and top-up, and hangs up.
 * A hang-up reaches the peer as a signaling invitation carrying CALL_END.
 */
public class VideoChatViewActivity extends BaseActivity {

    /** Invitation data that tells the peer the call has ended; it is not a call. */
    public static final String CALL_END = "call_end";

    /** True while a call screen exists, so the ringing screens leave isVideoCalling set. */
    public static boolean calling;

    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.fans_tv)
    TextView fansTv;
    @BindView(R.id.follow_bt)
    Button followBt;
    @BindView(R.id.liwu_iv)
    ImageView liwuIv;
    @BindView(R.id.cong_iv)
    ImageView congIv;
    @BindView(R.id.one_iv)
    ImageView oneIv;
    @BindView(R.id.num_view)
    View numView;
    @BindView(R.id.activity_video_chat_view)
    RelativeLayout rootLl;
    @BindView(R.id.two_iv)
    ImageView twoIv;
    @BindView(R.id.three_iv)
    ImageView threeIv;

    /**
     * The peer, from the intent's "data"; its userId is the target of the order, profile, follow,
     * call-log and CALL_END requests.
     */
    UserModel userModel;
    /**
     * Starts as the intent's "price" and is replaced by the server's price once the order starts;
     * each minute's payment sends it back.
     */
    String price;
    /**
     * Order id from saveUserTcallOrderZJ. It stays null when the call ends before that answer, and
     * hangUp then finishes without closing an order.
     */
    String ucoId;
    /**
     * True when the logged-in user's ui_sex is "0"; it picks the paying side, the gift and top-up
     * buttons and the summary screen.
     */
    boolean isMan;
    /**
     * Follow state of the peer, set from the profile and flipped by each successful follow
     * request; handed to the summary screen.
     */
    boolean isFollow;
    /**
     * Set once by hangUp; blocks a second hang-up and makes late network answers do nothing.
     */
    boolean ending;
    /**
     * Seconds counted by tick since the order started; sent when the order closes and in the call
     * log.
     */
    int seconds;

    GiftPopWindow giftPopWindow;
    NumPopWindow numPopWindow;
    MyDialog topUpDialog;
    /**
     * Kept in a field so onDestroy removes the same instance that addListener added.
     */
    V2TIMSignalingListener v2TIMSignalingListener;

    /**
     * Bound to the main looper so tick runs on the UI thread and may set timeTv.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One second of the call; the man's side pays for each new minute as it starts. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            timeTv.setText(TimeUtils.timeConversion(seconds));
            // Example: seconds 60, 120, 180 each call saveTimePrice once; 59 and 61 do not, and
            // the woman's side never does.
            if (isMan && seconds % 60 == 0) {
                saveTimePrice();
            }
            // The runnable reposts itself, so the timer stops only through removeCallbacks in
            // hangUp or onDestroy.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_chat_view;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        // Both flags are set first, so IncomingCallListener ignores new invitations as long as
        // this screen exists.
        calling = true;
        MyApplication.isVideoCalling = true;
        userModel = (UserModel) getIntent().getSerializableExtra("data");
        price = getIntent().getStringExtra("price");
        // ui_sex "0" marks the man; any other value is treated as the woman's side.
        isMan = MyApplication.CurrentUser.ui_sex.equals("0");

        Glide.with(mContext).load(userModel.userAvatar).apply(MyApplication.optionsIcon).into(iconIv);
        nameTv.setText(userModel.userName);
        timeTv.setText(TimeUtils.timeConversion(0));
        followBt.setText(getString(R.string.add_follow));
        // Only the paying side sends gifts and tops up.
        if (!isMan) {
            liwuIv.setVisibility(View.GONE);
            congIv.setVisibility(View.GONE);
        }

        // Must run before NumPopWindow is built, which takes the gift popup's count field.
        initGiftPop();
        numPopWindow = new NumPopWindow(numView, mContext, giftPopWindow.geText());
        getUserDetail();
        if (isMan) {
            // Only the paying side loads the gift list, so the woman's gift popup stays empty.
            getGiftInfo();
        }
        // Opens the call order on both sides; the timer waits for this chain to succeed.
        saveUserTcallOrderZJ();
    }

    @Override
    protected void addListener() {
        v2TIMSignalingListener = new V2TIMSignalingListener() {
            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
                // Only CALL_END from this call's peer counts; other invitations and other senders
                // are ignored here.
                if (CALL_END.equals(data) && inviter.equals(userModel.userId)) {
                    // null marks the peer as the one who ended it, so no CALL_END goes back and no
                    // call log is written.
                    hangUp(null);
                }
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);
    }

    @OnClick({R.id.follow_bt, R.id.liwu_iv, R.id.cong_iv, R.id.one_iv, R.id.two_iv, R.id.three_iv, R.id.delete_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_bt:
                saveUserFollow();
                break;
            case R.id.liwu_iv:
                // The gift list may still be loading or may have failed to load; then only a toast
                // appears.
                if (giftPopWindow.getAdapter().getData() != null && !giftPopWindow.getAdapter().getData().isEmpty()) {
                    giftPopWindow.show();
                } else {
                    ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
                }
                break;
            case R.id.cong_iv:
                getRechargeInfoList();
                break;
            case R.id.one_iv:
            case R.id.two_iv:
            case R.id.three_iv:
                // Microphone, camera and speaker switches: with no media engine they only keep
                // their on/off state.
                view.setSelected(!view.isSelected());
                break;
            case R.id.delete_iv:
                // A tap on hang-up is logged as type "2".
                hangUp("2");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not just close the screen; it goes through hangUp so the peer is told and the
        // order is closed.
        hangUp("2");
    }

    @Override
    protected void onDestroy() {
        // Stops the timer even when the screen is destroyed without hangUp.
        handler.removeCallbacks(tick);
        V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
        EventBus.getDefault().unregister(this);
        if (topUpDialog != null) {
            topUpDialog.dismiss();
            // The shared top-up adapter is cleared together with the dialog that used it.
            DialogBuilder.hiAdapter = null;
        }
        // Clearing both flags lets IncomingCallListener open the ringing screen again.
        calling = false;
        MyApplication.isVideoCalling = false;
        super.onDestroy();
    }

    void initGiftPop() {
        giftPopWindow = new GiftPopWindow(rootLl, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numPopWindow.show();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If several gifts are flagged selected, the last one in the list wins.
                String giftId = null;
                String title = "";
                for (GiftBean.DataBean item : giftPopWindow.getAdapter().getData()) {
                    if (item.isSelect) {
                        giftId = item.gi_id;
                        title = item.gi_name;
                    }
                }
                if (giftId == null) {
                    ToastUtils.showToast(getString(R.string.plase_select_gift));
                    return;
                }
                saveGiftPrice(giftId, title);
            }
        });
    }

    /**
     * Ends the call once. logType is the call-log type when this side ends it ("2" hung up by the
     * user, "3" cut off because the minute could not be paid) and null when the peer ended it.
     */
    void hangUp(String logType) {
        // The peer's signal, the buttons and failing requests can all reach here; only the first
        // call does anything.
        if (ending) {
            return;
        }
        ending = true;
        handler.removeCallbacks(tick);
        if (logType != null) {
            // CALL_END is sent as a signaling invitation with the onlineUserOnly flag set; its
            // result is ignored, so a failed send is not retried.
            V2TIMManager.getSignalingManager().invite(userModel.userId, CALL_END, true, null, 0, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
            saveUserCallLog(logType);
        }
        // No order id yet (the order request has not answered or failed): there is nothing to
        // close, so the screen just finishes.
        if (ucoId == null) {
            finish();
            return;
        }
        // Closes the order with the seconds counted; its answer opens the summary screen.
        endUserTcallOrder();
    }

    void saveUserTcallOrderZJ() {
        APPApi.getHttpService().saveUserTcallOrderZJ(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                userModel.userId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CodeBean>() {
                    @Override
                    public void onNext(CodeBean data) {
                        // After hang-up a late order id is not stored, so the order is not started
                        // and the timer never runs.
                        if (ending) {
                            return;
                        }
                        ucoId = data.data;
                        saveStartUserTcallOrder();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        if (ending) {
                            return;
                        }
                        ToastUtils.showToast(error.getMessage());
                        // If the order cannot be opened, the call ends with log type "3".
                        hangUp("3");
                    }
                });
    }

    void saveStartUserTcallOrder() {
        APPApi.getHttpService().saveStartUserTcallOrder(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                ucoId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<StartCallBean>() {
                    @Override
                    public void onNext(StartCallBean data) {
                        if (ending) {
                            return;
                        }
                        // The server's price replaces the intent's and is the one sent with each
                        // minute's payment.
                        price = data.data.price;
                        // The first tick comes one second after the order starts, so seconds
                        // counts from the start of the order, not from the screen's opening.
                        handler.postDelayed(tick, 1000);
                        // flag 1: the balance left cannot pay the next minute.
                        if (isMan && data.data.flag == 1) {
                            getRechargeInfoList();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        if (ending) {
                            return;
                        }
                        ToastUtils.showToast(error.getMessage());
                        hangUp("3");
                    }
                });
    }

    void saveTimePrice() {
        APPApi.getHttpService().saveTimePrice(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                ucoId, price, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<JiFeiBean>() {
                    @Override
                    public void onNext(JiFeiBean data) {
                        // Here the flag is the string "1", while the start answer compares an int;
                        // either opens the top-up sheet while the call goes on.
                        if (!ending && "1".equals(data.data.flag)) {
                            getRechargeInfoList();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        if (ending) {
                            return;
                        }
                        // The minute could not be paid: the call ends.
                        ToastUtils.showToast(error.getMessage());
                        hangUp("3");
                    }
                });
    }

    void endUserTcallOrder() {
        // The progress dialog stays up until the order is closed, on success or failure.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().endUserTcallOrder(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                ucoId, String.valueOf(seconds), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<StopCallBean>() {
                    @Override
                    public void onNext(StopCallBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Summary screen by side; it gets the server's stop data, the peer, the
                        // follow state and the order id as "roomId".
                        Class<?> next = isMan ? StopVideoActivity.class : StopVideoWoManActivity.class;
                        startActivity(new Intent(mContext, next)
                                .putExtra("data", data.data)
                                .putExtra("user", userModel)
                                .putExtra("follow", isFollow)
                                .putExtra("roomId", ucoId));
                        finish();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(error.getMessage());
                        // On failure there is no summary; the screen closes after the toast.
                        finish();
                    }
                });
    }

    /**
     * Both outcomes are ignored, so a lost log does not affect the call.
     */
    void saveUserCallLog(String type) {
        APPApi.getHttpService().saveUserCallLog(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                userModel.userId, type, String.valueOf(seconds), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel data) {
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    void getUserDetail() {
        APPApi.getHttpService().getUserDetail(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                userModel.userId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomePageBean>() {
                    @Override
                    public void onNext(HomePageBean data) {
                        if (ending) {
                            return;
                        }
                        isFollow = data.data.isFollow;
                        // Shows the peer's fan count from the ud part of the profile.
                        fansTv.setText(getString(R.string.calls_fans, data.data.ud.ud_fans));
                        followBt.setText(getString(isFollow ? R.string.yiguanzhu : R.string.add_follow));
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    void saveUserFollow() {
        APPApi.getHttpService().saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                userModel.userId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel data) {
                        if (ending) {
                            return;
                        }
                        // The flag is flipped locally on each success, so the same request first
                        // follows and then, tapped again, unfollows.
                        isFollow = !isFollow;
                        followBt.setText(getString(isFollow ? R.string.yiguanzhu : R.string.add_follow));
                    }

                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    void getGiftInfo() {
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    public void onNext(GiftBean data) {
                        // After hang-up the list is dropped, since the popup is no longer used.
                        if (!ending) {
                            giftPopWindow.getAdapter().setNewData(data.data);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    /** The gift is charged to this call's order; the host is told by an IM text, as in the chat. */
    void saveGiftPrice(final String giftId, final String title) {
        // The count is read when sending, e.g. "3" sends three of the selected gift.
        final String count = giftPopWindow.geText().getText().toString();
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveGiftPrice(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                ucoId, giftId, count, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // The IM text names the gift and count, e.g. title x 3; it is sent even
                        // when the call has already ended, since the gift was charged.
                        DateUtils.send(userModel.userId, "送给您的礼物:" + title + "x" + count, false);
                        if (!ending) {
                            giftPopWindow.close();
                            // Refreshes the balance shown in the popup after the charge.
                            giftPopWindow.getBalance();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /** Opens the top-up sheet (once at a time) with the recharge packages. */
    void getRechargeInfoList() {
        // Skips the request while a sheet is open; the answer checks again, because two requests
        // may be in flight.
        if (topUpDialog != null && topUpDialog.isShowing()) {
            return;
        }
        APPApi.getHttpService().getRechargeInfoList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<TopUpVideoBean>() {
                    @Override
                    public void onNext(TopUpVideoBean data) {
                        if (ending || (topUpDialog != null && topUpDialog.isShowing())) {
                            return;
                        }
                        topUpDialog = DialogBuilder.chongZhi(mContext, data.data, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String riId = null;
                                // If several packages are flagged selected, the last one in the
                                // list wins.
                                for (TopUpVideoBean.DataBean item : DialogBuilder.hiAdapter.getData()) {
                                    if (item.isSelect) {
                                        riId = item.ri_id;
                                    }
                                }
                                if (riId == null) {
                                    ToastUtils.showToast(getString(R.string.calls_select_top_up));
                                    return;
                                }
                                saveUserRecharge(riId);
                            }
                        });
                        topUpDialog.show();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    /** WeChat pay for the chosen package; the answer comes back as a VideoChatEvent. */
    void saveUserRecharge(String riId) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserRechargeWechat(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                riId, "0", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<PayBean>() {
                    @Override
                    public void onNext(PayBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        PayReq req = new PayReq();
                        req.appId = data.data.appid;
                        req.partnerId = data.data.partnerid;
                        req.prepayId = data.data.prepayid;
                        req.nonceStr = data.data.noncestr;
                        req.timeStamp = data.data.timestamp;
                        // "Sign=WXPay" is the fixed package value WeChat app pay expects; the
                        // other fields come from the server's prepay answer.
                        req.packageValue = "Sign=WXPay";
                        req.sign = data.data.sign;
                        req.extData = "app data";
                        MyApplication.api.sendReq(req);
                        // Set right after sendReq, before the payment app answers.
                        MyApplication.payType = "VideoChat";
                    }

                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(error.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pay(VideoChatEvent event) {
        // On failure the top-up sheet stays open so another package can be tried; on success it is
        // closed.
        if (event.resp.errCode != BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showToast("支付失败");
        } else {
            ToastUtils.showToast("支付成功");
            if (topUpDialog != null) {
                topUpDialog.dismiss();
            }
        }
    }
}
