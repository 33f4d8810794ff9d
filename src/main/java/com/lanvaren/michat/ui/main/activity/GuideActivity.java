/*
 * Plays a first-run guide fetched from the server, then moves on to the login or main screen. When
 * a response arrives, a five-second countdown starts on the jump label and the "isFirst" flag is
 * cleared. Type "0" shows the comma-separated pic URLs as swipeable pages; any other type plays
 * pic as a video placed beneath the other views. Every exit checks the "type" extra: "login" opens
 * LoginActivity and finishes, and any other value opens MainActivity and leaves this screen on the
 * stack.
 */
package com.lanvaren.michat.ui.main.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.click.guide.guide_lib.GuideCustomViews;
import com.click.guide.guide_lib.interfaces.CallBack;
import xyz.doikki.videoplayer.player.VideoView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseMainActivity;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.login.bean.GuideBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.lanvaren.michat.weight.videoview.component.GudieView;
import com.lanvaren.michat.weight.videoview.controller.TikTokController;
import com.lanvaren.michat.weight.videoview.render.TikTokRenderViewFactory;

import java.util.Arrays;
import java.util.List;

public class GuideActivity extends BaseMainActivity implements CallBack {

    @BindView(R.id.guide_viewpager)
    GuideCustomViews guideCustomViews;
    @BindView(R.id.jump_tv)
    TextView jumpTv;
    @BindView(R.id.root_fy)
    FrameLayout rootFy;
    @BindView(R.id.tiktok_View)
    GudieView tiktokView;
    CountDownTimer countDownTimer;
    /**
     * Drawable pair passed to GuideCustomViews.setData together with the image list.
     */
    private final int[] mGuidePoint = new int[]{R.drawable.bg_white_top_ra, R.drawable.bg_white_top_ra};

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar mTitleBar) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // The request starts here rather than in initData, which is left empty.
        setData();
    }


    void setData() {
        APPApi.getHttpService()
                .getYDY(LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GuideBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);

                    }

                    @Override
                    public void onNext(GuideBean data) {
                        // The countdown starts before either mode is set up, so onFinish can run
                        // while the video is still playing. In that case it does nothing, and the
                        // video completion listener handles navigation instead.
                        initTime();
                        // Both data.data and its type must be non-null here. Example: type "0"
                        // with pic "a.jpg,b.jpg" gives a two-page list.
                        if (data.data.type.equals("0")) {
                            List<String> list = Arrays.asList(data.data.pic.split(","));
                            guideCustomViews.setData(list, mGuidePoint, GuideActivity.this);
                            guideCustomViews.setVisibility(View.VISIBLE);
                            tiktokView.setVisibility(View.GONE);
                        } else {
                            // initVideoView must run before setVideoData, which uses the player
                            // and controller that it creates.
                            initVideoView();
                            setVideoData(data.data.pic);
                            guideCustomViews.setVisibility(View.GONE);
                            tiktokView.setVisibility(View.VISIBLE);
                        }
                        // Reached only inside onNext, so a failed request leaves the guide to be
                        // shown again on the next start.
                        SystemParams.getInstance().setBoolean("isFirst", false);
                    }
                });

    }

    void initTime() {
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 3600 ms left, 3600 / 1000 = 3, so the label reads the jump text
                // followed by "3s".
                jumpTv.setText(getString(R.string.jump) + "" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restoring the bare jump text unlocks onClick and the video completion listener,
                // because both compare the label against it.
                jumpTv.setText(R.string.jump);
                // In image mode the first test is true and short-circuits, so mVideoView, which is
                // set only in video mode, is never read. In video mode, navigation waits until
                // playback has completed.
                if (guideCustomViews.getVisibility() == View.VISIBLE || (mVideoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED)) {
                    if (getIntent().getStringExtra("type").equals("login")) {
                        LoginActivity.start(mContext);
                        finish();
                    } else {
                        MainActivity.start(mContext);
                    }
                }

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void addListener() {

    }


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void callSlidingPosition(int currentPosition) {
        Log.e("callSlidingPosition", "滑动位置 callSlidingPosition " + currentPosition);

    }

    @Override
    public void callSlidingLast() {
        //滑动触发 最后一个页面 进入app
        Log.e("callSlidingLast", "滑动到最后一个callSlidingLast");
       // Reaching the last page exits at once, without waiting for the countdown.
       if (getIntent().getStringExtra("type").equals("login")) {
            LoginActivity.start(mContext);
            finish();
        } else {
            MainActivity.start(mContext);
        }
    }

    @Override
    public void onCli() {
   

    }


    @Override
    public void onClickLastListener() {
        Log.e("callSlidingLast", "点击最后一个view");
  // Same exit as swiping past the last page, triggered here by tapping the last view.
  if (getIntent().getStringExtra("type").equals("login")) {
            LoginActivity.start(mContext);
            finish();
        } else {
            MainActivity.start(mContext);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideCustomViews != null) {
            guideCustomViews.clear();
        }
        // Cancelling stops onFinish from opening another screen after this one has been destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (mVideoView != null) {
            mVideoView.release();
        }
    }


    private VideoView mVideoView;
    private TikTokController mController;

    private void initVideoView() {
        mVideoView = new VideoView(this);
        // Looping is off, so the player can reach the completed state that the exit checks rely
        // on.
        mVideoView.setLooping(false);
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mController = new TikTokController(this);

        mVideoView.setVideoController(mController);

        mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (jumpTv != null) {
                    // A completed video only counts once the countdown has ended; if the video
                    // ends earlier, onFinish handles the exit.
                    if (jumpTv.getText().toString().equals(getString(R.string.jump)) && playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                        if (getIntent().getStringExtra("type").equals("login")) {
                            LoginActivity.start(mContext);
                            finish();
                        } else {
                            MainActivity.start(mContext);
                        }
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(int playerState) {

            }
        });

    }

    void setVideoData(String data) {


        mVideoView.setUrl(data);


        // The tiktokView from the layout is attached to the controller as a control component.
        mController.addControlComponent(tiktokView, true);

        // Index 0 places the player behind the FrameLayout's other children, so the jump label
        // stays on top.
        rootFy.addView(mVideoView, 0);
        mVideoView.start();
    }


    @OnClick(R.id.jump_tv)
    public void onClick() {
        // During the countdown the label has a seconds suffix and fails this test, so taps are
        // ignored until onFinish restores the bare text.
        if (jumpTv.getText().toString().equals(getString(R.string.jump))) {
            if (getIntent().getStringExtra("type").equals("login")) {
                LoginActivity.start(mContext);
                finish();
            } else {
                MainActivity.start(mContext);
            }
        }
    }
}
