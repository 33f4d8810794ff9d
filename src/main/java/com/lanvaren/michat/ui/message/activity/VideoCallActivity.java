/*
 * Runs the caller's side of an outgoing video call to the user passed under "data". initView
 * registers a signaling listener, shows the callee and asks the server for the call price and the
 * caller's balance. If the caller may call, it starts a looping ring and sends a signaling invite
 * with a 30-second timeout. The listener reacts only to this invite: acceptance opens the video
 * chat screen, while rejection or timeout stops the ring, plays an end tone, logs the call and
 * closes. The cancel button and Back cancel the invite. onDestroy releases both players, removes
 * the listener and restores the shared calling flag.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.message.bean.GetPriceBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoCallActivity extends BaseActivity {
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.icon_iv)
    QMUIRadiusImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;


    /**
     * Looping ring while waiting for an answer; null before the invite and after any stop.
     */
    MediaPlayer mMediaPlayer;
    /**
     * End tone played when the call ends without being answered.
     */
    MediaPlayer mMediaPlayerTwo;

    UserModel userModel;
    /**
     * Id returned by invite, compared against every signaling callback; it stays null until the
     * price request succeeds and the invite is sent.
     */
    String inviID;
    /**
     * Call price from the server, handed on to the video chat screen when the callee accepts.
     */
    String price;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    @Override
    protected void initView() {
        // Each callback acts only on this screen's invitation (inviteID equal to inviID).
        v2TIMSignalingListener = new V2TIMSignalingListener() {
            @Override
            public void onInviteeAccepted(String inviteID, String invitee, String data) {
                super.onInviteeAccepted(inviteID, invitee, data);
                if (!inviteID.equals(inviID)) {
                    return;
                }
                // Opens the chat screen with the price, the callee and type "to". The ring is
                // stopped, but the end tone is not played because the call goes on.
                startActivity(new Intent(MyApplication.getInstance(), VideoChatViewActivity.class).putExtra("price", price).putExtra("data", userModel).putExtra("type", "to"));
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                finish();
            }

            @Override
            public void onInviteeRejected(String inviteID, String invitee, String data) {
                super.onInviteeRejected(inviteID, invitee, data);
                if (!inviteID.equals(inviID)) {
                    return;
                }

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (mMediaPlayerTwo != null) {
                    mMediaPlayerTwo.start();
                }
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.showToast(getString(R.string.duifang_jujue));
                } else {
                    if (data.equals(getString(R.string.you_to_calling))) {
                        ToastUtils.showToast(getString(R.string.duifang_jujue));
                    } else {
                        ToastUtils.showToast(getString(R.string.duifang_jujue));
                    }
                }

                // A rejection is logged with type "0"; a timeout below uses "1".
                saveUserCallLog("0");
                finish();
            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                if (!inviteID.equals(inviID)) {
                    return;
                }

                ToastUtils.showToast(getString(R.string.duifang_weiyingda));

                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }


                saveUserCallLog("1");
                if (mMediaPlayerTwo != null) {
                    mMediaPlayerTwo.start();
                }

                finish();
            }
        };

        // Registered before the invite is sent so no answer is missed, and removed in onDestroy.
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);
        // Marks a call in progress for the app; onDestroy replaces it with
        // VideoChatViewActivity.calling, so it stays true when acceptance has led to the chat
        // screen.
        MyApplication.isVideoCalling = true;
        // The "data" extra must be present, because userModel is dereferenced at once and again in
        // every request.
        userModel = (UserModel) getIntent().getSerializableExtra("data");
        Glide.with(mContext).load(userModel.userAvatar).apply(MyApplication.optionsIcon).into(iconIv);

        Glide.with(mContext).load(userModel.userAvatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(bgIv);
        nameTv.setText(userModel.userName);

        getUserPrice();

    }

    @Override
    protected void initData(Bundle bundle) {
    }

    V2TIMSignalingListener v2TIMSignalingListener;

    @Override
    protected void addListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both players are released whichever way the screen closes; an end tone still playing
        // plays out first.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaPlayerTwo != null) {
            if (mMediaPlayerTwo.isPlaying()) {
                // A tone still playing releases its player when it completes, so it is not cut off
                // when the screen closes.
                mMediaPlayerTwo.setOnCompletionListener(MediaPlayer::release);
            } else {
                mMediaPlayerTwo.stop();
                mMediaPlayerTwo.release();
            }
            mMediaPlayerTwo = null;
        }
        MyApplication.isVideoCalling = VideoChatViewActivity.calling;
        V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
    }

    /**
     * Fetches the price of calling the callee and the caller's balance, then either refuses the
     * call or starts ringing and invites.
     */
    void getUserPrice() {
        APPApi.getHttpService().getUserPrice(SystemParams.getInstance().getUserId(), SystemParams.getInstance().getToken(), userModel.userId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GetPriceBean>() {
                    @Override
                    public void onNext(GetPriceBean data) {
                        // The price is stored before the finishing check, so it is kept even if
                        // the screen is already closing.
                        price = data.data.price;
                        // A screen already closed (cancelled while waiting) neither rings nor invites.
                        if (isFinishing()) {
                            return;
                        }
                        // For ui_sex "0" the balance must cover the price: ye "5" with price "10"
                        // shows the low-balance toast and closes, while "10" and "10" passes. Both
                        // values go through Double.parseDouble.
                        if (MyApplication.CurrentUser.ui_sex.equals("0") && Double.parseDouble(data.data.ye) < Double.parseDouble(data.data.price)) {
                            ToastUtils.showToast(getString(R.string.you_balance_buzu));
                            finish();
                        } else if (MyApplication.CurrentUser.ui_sex.equals("1") && MyApplication.CurrentUser.ui_type.equals("0")) {
                            ToastUtils.showToast(getString(R.string.ninhai_weirenzheng));
                            finish();
                        } else {
                            // 音视频离线推送
                            V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
                            // This text is what the callee sees in the offline push notification
                            // when the app is not in the foreground.
                            v2TIMOfflinePushInfo.setDesc(MyApplication.CurrentUser.ui_nickName + "邀请你进行视频通话");
                            // The caller's whole user record is sent as JSON in the invite data
                            // for the callee.
                            String userJson = JSONObject.toJSONString(MyApplication.CurrentUser);
                            mMediaPlayer = MediaPlayer.create(mContext, R.raw.ing);
                            mMediaPlayerTwo = MediaPlayer.create(mContext, R.raw.stop);
                            mMediaPlayer.setLooping(true);
                            mMediaPlayer.start();
                            // Invites the callee with onlineUserOnly false, so offline push
                            // applies; after 30 seconds without an answer, onInvitationTimeout
                            // fires for this id.
                            inviID = V2TIMManager.getSignalingManager().invite(userModel.userId, userJson, false, v2TIMOfflinePushInfo, 30, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError(int code, String desc) {
                                    if (mMediaPlayer != null) {
                                        mMediaPlayer.stop();
                                        mMediaPlayer.release();
                                        mMediaPlayer = null;
                                    }
                                    if (mMediaPlayerTwo != null) {
                                        mMediaPlayerTwo.start();
                                    }
                                    finish();
                                }
                            });

                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        finish();
                    }
                });
    }

    void saveUserCallLog(String type) {
        // Records the call result for the callee without waiting on it; both outcomes are ignored.
        APPApi.getHttpService().saveUserCallLog(SystemParams.getInstance().getUserId(), SystemParams.getInstance().getToken(), userModel.userId, type, "0", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }


    @OnClick(R.id.cancle_bt)
    public void onClick() {
        // Cancels this screen's invite with empty data, and both outcomes of the cancel are
        // ignored.
        V2TIMManager.getSignalingManager().cancel(inviID, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The players are only created once the price request succeeds
        if (mMediaPlayerTwo != null) {
            mMediaPlayerTwo.start();
        }
        finish();
    }

    // Back cancels the invitation as the cancel button does, so the callee cannot answer a caller who left.
    @Override
    public void onBackPressed() {
        onClick();
    }
}
