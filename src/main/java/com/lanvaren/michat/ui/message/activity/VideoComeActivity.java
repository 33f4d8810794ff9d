/*
 * Shows an incoming video call from the user described by the JSON "data" extra: it loops a ring
 * tone, loads the caller's avatar both plain and blurred, and fetches the price of a call to that
 * caller. Clicks on jieting_ll and guaduan_ll accept or reject the signaling invitation whose id
 * is in the "inId" extra, and a successful accept opens VideoChatViewActivity with the price, the
 * caller model and type "come". A signaling listener registered in addListener closes the screen
 * when that same invitation is cancelled or times out. onDestroy releases both players, resets the
 * shared calling flag and removes that listener.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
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
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VideoComeActivity extends BaseActivity {

    @BindView(R.id.icon_iv)
    QMUIRadiusImageView iconIv;
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.name_two_tv)
    TextView nameTwoTv;
    /**
     * mMediaPlayer loops the ring tone while the call waits, and mMediaPlayerTwo plays the
     * R.raw.stop clip once when the call ends unanswered; every path that releases a player also
     * nulls its field, so later code can test for null.
     */
    MediaPlayer mMediaPlayer;
    MediaPlayer mMediaPlayerTwo;
    /**
     * The caller's profile, parsed from the "data" extra; on cancellation its ui_user_id is
     * compared with the inviter.
     */
    UserBean.DataBean.UserInfoBean item;

    UserModel userModel;
    /**
     * Set asynchronously by getUserPrice. If accept succeeds before that request returns, null
     * is passed on as the "price" extra.
     */
    String price;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_come_video;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The extra must hold a UserInfoBean as JSON, because the avatar, name and cancel-handling
        // code all read item.
        String data = getIntent().getStringExtra("data");
        item = new Gson().fromJson(data, UserBean.DataBean.UserInfoBean.class);
        Glide.with(mContext).load(item.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
        // The same avatar is reused as a blurred background, downsampled by 3 and blurred with
        // radius 25.
        Glide.with(mContext)
                .load(item.ui_headUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(bgIv);
        nameTv.setText(item.ui_nickName);
        nameTwoTv.setText(item.ui_nickName);
        // Marks a call in progress across the app; onDestroy later overwrites this value with
        // VideoChatViewActivity.calling.
        MyApplication.isVideoCalling = true;
        mMediaPlayer = MediaPlayer.create(mContext, R.raw.ing);
        mMediaPlayerTwo = MediaPlayer.create(mContext, R.raw.stop);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
        // userModel copies the avatar, id and nickname from item, and must be filled in before
        // getUserPrice, which sends userModel.userId.
        userModel = new UserModel();
        userModel.userAvatar = item.ui_headUrl;
        userModel.userId = item.ui_user_id;
        userModel.userName = item.ui_nickName;
        getUserPrice();
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @OnClick({R.id.guaduan_ll, R.id.jieting_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jieting_ll:
                // The current user's profile is serialised with fastjson and sent as the signaling
                // payload on both accept and reject.
                String data = JSONObject.toJSONString(MyApplication.CurrentUser);
                // The callback runs after the click returns, so the ring keeps playing until
                // onSuccess; on error the activity closes and onDestroy stops the ring.
                V2TIMManager.getSignalingManager().accept(getIntent().getStringExtra("inId"), data, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(mContext, VideoChatViewActivity.class)
                                .putExtra("price", price)
                                .putExtra("data", userModel)
                                .putExtra("type", "come"));
                        // Released and nulled here so onDestroy skips it.
                        if (mMediaPlayer != null) {
                            mMediaPlayer.stop();
                            mMediaPlayer.release();
                            mMediaPlayer = null;
                        }
                        finish();
                    }

                    @Override
                    public void onError(int error, String errorMessage) {
                        ToastUtils.showToast("通话异常");
                        finish();
                    }
                });
                break;
            case R.id.guaduan_ll:
                data = JSONObject.toJSONString(MyApplication.CurrentUser);
                // Both reject callbacks are empty, so the screen closes right away whatever the
                // server answers.
                V2TIMManager.getSignalingManager().reject(getIntent().getStringExtra("inId"), data, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int error, String errorMessage) {

                    }
                });
                // The ring stops before the end tone starts so the two never overlap;
                // mMediaPlayerTwo is left playing, and onDestroy lets it finish before releasing
                // it.
                if (mMediaPlayer != null) {
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                }
                if (mMediaPlayerTwo != null) {
                    mMediaPlayerTwo.start();
                }
                finish();
                break;
        }
    }

    /**
     * Requests the price of calling userModel.userId, sending the stored user id, the token and
     * the app's language string; onFail does nothing, so on failure price stays null.
     */
    void getUserPrice() {
        APPApi.getHttpService().getUserPrice(SystemParams.getInstance().getUserId(),
                SystemParams.getInstance().getToken(),
                userModel.userId,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GetPriceBean>() {
                    @Override
                    public void onNext(GetPriceBean data) {
                        price = data.data.price;
                        // Close the call when the balance cannot cover the call price
                        if (MyApplication.CurrentUser.ui_sex.equals("0") && Double.parseDouble(data.data.ye) < Double.parseDouble(data.data.price)) {
                            ToastUtils.showToast(getString(R.string.you_balance_buzu));
                            finish();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mMediaPlayerTwo != null) {
            // An end tone still playing plays out, then is released.
            if (mMediaPlayerTwo.isPlaying()) {
                mMediaPlayerTwo.setOnCompletionListener(MediaPlayer::release);
            } else {
                mMediaPlayerTwo.stop();
                mMediaPlayerTwo.release();
            }
            mMediaPlayerTwo = null;
        }
        // The flag takes whatever VideoChatViewActivity.calling holds at this moment instead of
        // simply becoming false.
        MyApplication.isVideoCalling = VideoChatViewActivity.calling;
        // Unregisters the instance that addListener added; the anonymous listener holds this
        // activity, so leaving it registered would keep a finished screen reachable.
        V2TIMManager.getSignalingManager().removeSignalingListener(v2TIMSignalingListener);
    }

    @Override
    protected void addListener() {
        // A single listener handles both events, and each handler first ignores any invitation id
        // other than the "inId" extra.
        v2TIMSignalingListener = new V2TIMSignalingListener() {
            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                if (!inviteID.equals(getIntent().getStringExtra("inId"))) {
                    return;
                }
                ToastUtils.showToast(getString(R.string.duifang_quxiao));
                // The end tone plays only when the cancel came from the displayed caller, but once
                // the id matched the screen closes either way.
                if (inviter.equals(item.ui_user_id)) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    if (mMediaPlayerTwo != null)
                        mMediaPlayerTwo.start();
                }
                finish();

            }

            @Override
            public void onInvitationTimeout(String inviteID, List<String> inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                if (!inviteID.equals(getIntent().getStringExtra("inId"))) {
                    return;
                }
                ToastUtils.showToast(getString(R.string.weiyingda));
                // The screen closes only when the current user is among the invitees that timed
                // out; otherwise the toast shows and the screen stays open.
                if (inviteeList.indexOf(MyApplication.CurrentUser.ui_user_id) != -1) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    if (mMediaPlayerTwo != null)
                        mMediaPlayerTwo.start();
                    finish();
                }
            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(v2TIMSignalingListener);
    }

    /**
     * Assigned in addListener and read in onDestroy, so the same instance is both registered and
     * removed.
     */
    V2TIMSignalingListener v2TIMSignalingListener;
}
