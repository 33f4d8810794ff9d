/*
 * Shows one circle video full screen with its poster's profile, and lets the viewer like it,
 * follow the poster and send a gift. The video item arrives as a serialized "data" extra. initData
 * fills the header from it, records a play, builds the gift popup and starts loading the gift
 * list. initView then builds a looping player for the item's URL, with tiktokView as its control
 * overlay. Like, follow and gift sending each show the shared progress dialog and call the server,
 * dismiss the dialog whether the call succeeds or fails, and on success flip the item's flag or
 * close the popup; the player is paused and released in onDestroy.
 */
package com.lanvaren.michat.ui.found.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import xyz.doikki.videoplayer.player.VideoView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.GiftPopWindow;
import com.lanvaren.michat.weight.NumPopWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.lanvaren.michat.weight.videoview.component.DetailView;
import com.lanvaren.michat.weight.videoview.controller.TikTokController;
import com.lanvaren.michat.weight.videoview.render.TikTokRenderViewFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class VideoDetailActivity extends BaseActivity {
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.status_view)
    View statusView;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.cotnent_tv)
    TextView cotnentTv;
    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.follow_bt)
    Button followBt;
    @BindView(R.id.tiktok_View)
    DetailView tiktokView;
    @BindView(R.id.root_rl)
    FrameLayout rootFy;
    @BindView(R.id.zan_iv)
    ImageView zanIv;
    @BindView(R.id.liwu_iv)
    ImageView liwuIv;
    @BindView(R.id.num_view)
    View numView;

    /**
     * Set once from the intent in initData and read by every click handler and request. zan and
     * saveUserFollow toggle its dz and follow flags in place, so the icons stay in step without a
     * refetch.
     */
    CircleVideoBean.DataBean item;
    /**
     * Quantity picker anchored to numView; it is created after the gift popup because its
     * constructor is given that popup's quantity text field.
     */
    NumPopWindow numPopWindow;
    GiftPopWindow giftPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Precondition: the launching intent must carry a CircleVideoBean.DataBean under "data";
        // the reads below dereference it and its mcUserInfo directly.
        item = (CircleVideoBean.DataBean) getIntent().getSerializableExtra("data");

        if (item.dz) {
            zanIv.setImageResource(R.drawable.dianzan_sel);
        } else {
            zanIv.setImageResource(R.drawable.dianzan);
        }

        Glide.with(mContext).load(item.mcUserInfo.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
        if (item.follow) {
            followBt.setText(R.string.yiguanzhu);
        } else {
            followBt.setText(R.string.add_follow);
        }
        cotnentTv.setText(item.ur_content);
        nameTv.setText(item.mcUserInfo.ui_nickName);

        // Online state is the string "1"; any other value hides both the status label and its
        // indicator.
        if (item.mcUserInfo.ui_online.equals("1")) {
            statusTv.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusTv.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
        }

        saveUserPlay();
        // Order matters: getGiftInfo's response fills this popup's adapter, and numPopWindow reads
        // its quantity field, so the popup must exist before both. The popup's first listener
        // opens numPopWindow, which is created on the next lines.
        initGiftPop();
        getGiftInfo();
        numPopWindow = new NumPopWindow(numView, mContext, giftPopWindow.geText());
    }

    @Override
    protected void initView() {
        // The gift button is hidden when the signed-in user's ui_sex is "1" and shown for any
        // other value.
        if (MyApplication.CurrentUser.ui_sex.equals("1")) {
            liwuIv.setVisibility(View.GONE);
        } else {
            liwuIv.setVisibility(View.VISIBLE);
        }
        // Relies on initData having set item first. The player is built in code, loops the single
        // video and takes its render view from TikTokRenderViewFactory.
        mVideoView = new VideoView(mContext);
        mVideoView.setLooping(true);

        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());

        mController = new TikTokController(mContext);
        mVideoView.setVideoController(mController);
        mVideoView.setUrl(item.ur_url);

        // The overlay's iv_thumb image view gets the item's ur_pics image.
        ImageView thumb = tiktokView.findViewById(R.id.iv_thumb);
        Glide.with(mContext)
                .load(item.ur_pics)
                .apply(MyApplication.options)
                .into(thumb);

        mController.addControlComponent(tiktokView, true);
        // Index 0 makes the player the first child of rootFy, so it is drawn beneath the header
        // and buttons bound from the layout.
        rootFy.addView(mVideoView, 0);
        mVideoView.start();
    }

    private VideoView mVideoView;
    private TikTokController mController;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mVideoView is still null if the activity is destroyed before initView ran; otherwise
        // playback is paused before the player is released.
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.release();
        }
    }

    void initGiftPop() {
        giftPopWindow = new GiftPopWindow(rootFy, mContext,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        numPopWindow.show();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Scans every gift and keeps the last one flagged isSelect. If none is
                        // flagged, a toast asks for a selection and nothing is sent.
                        Boolean isSelect = false;
                        String id = "";
                        String name = "";
                        List<GiftBean.DataBean> gifts = giftPopWindow.getAdapter().getData();
                        for (GiftBean.DataBean gift : gifts) {
                            if (gift.isSelect) {
                                isSelect = true;
                                id = gift.gi_id;
                                name = gift.gi_name;
                            }
                        }
                        if (isSelect) {
                            saveUserGiftInfo(id, name);
                        } else {
                            ToastUtils.showToast(getString(R.string.plase_select_gift));
                        }
                    }
                });
    }


    @OnClick({R.id.follow_bt, R.id.icon_iv, R.id.zan_iv, R.id.liwu_iv, R.id.share_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_bt:
                saveUserFollow();
                break;
            case R.id.icon_iv:
                startActivity(new Intent(mContext, HomePageActivity.class).putExtra("data", item.ur_user_id));
                break;
            case R.id.zan_iv:
                zan();
                break;
            case R.id.liwu_iv:
                // The popup opens only when its adapter holds a non-null gift list; otherwise a
                // toast is shown instead.
                if (giftPopWindow.getAdapter().getData() != null) {
                    giftPopWindow.show();
                } else {
                    ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
                }
                break;
        }
    }

    void getGiftInfo() {
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr()).compose(XApi.<GiftBean>getApiTransformer()).compose(XApi.<GiftBean>getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    public void onNext(GiftBean data) {
                        // Replaces the popup's gift list, which both the gift button check and the
                        // send listener read.
                        giftPopWindow.getAdapter().setNewData(data.data);
                    }

                    // A failed gift fetch is reported and leaves the popup's current data
                    // unchanged.
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }
                });
    }

    /**
     * Sends the chosen gift with the quantity currently typed in the popup. On success it toasts
     * the server message, calls DateUtils.send for the poster, closes the popup and refreshes the
     * balance; on failure only the error is toasted. The quantity is read from the field again
     * when the response arrives. Example: gift name Rose and quantity 3 give text ending in
     * "Rosex3".
     */
    void saveUserGiftInfo(String giftId, String giftName) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserGiftInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, item.ur_id, giftId, giftPopWindow.geText().getText().toString(), LanguageUtils.getCurrentAppStr()).compose(XApi.<BaseModel>getApiTransformer()).compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        DateUtils.send(item.ur_user_id, "\u9001\u7ed9\u60a8\u7684\u793c\u7269:" + giftName + "x" + giftPopWindow.geText().getText().toString(), false);
                        giftPopWindow.close();
                        giftPopWindow.getBalance();
                    }
                });

    }

    void saveUserPlay() {
        // Records a play of this video; both callbacks are empty, so the outcome never changes the
        // screen.
        APPApi.getHttpService().saveUserPlay(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, item.ur_id, LanguageUtils.getCurrentAppStr()).compose(XApi.<BaseModel>getApiTransformer()).compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }


    void zan() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserDz(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, item.ur_id, LanguageUtils.getCurrentAppStr()).compose(XApi.<BaseModel>getApiTransformer()).compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // The like state is toggled locally and only after success, so a failed
                        // call leaves item.dz and the icon unchanged; the response body is not
                        // read.
                        item.dz = !item.dz;
                        if (item.dz) {
                            zanIv.setImageResource(R.drawable.dianzan_sel);
                        } else {
                            zanIv.setImageResource(R.drawable.dianzan);
                        }
                    }
                });
    }

    void saveUserFollow() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, item.ur_user_id, LanguageUtils.getCurrentAppStr()).compose(XApi.<BaseModel>getApiTransformer()).compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Follow works the same way: the flag is toggled only on success, and the
                        // button text is chosen from the new value.
                        item.follow = !item.follow;
                        if (item.follow) {
                            followBt.setText(R.string.yiguanzhu);
                        } else {
                            followBt.setText(R.string.add_follow);
                        }
                    }
                });
    }

    @Override
    protected boolean buildTitle(TitleBar builder) {
        builder.setTitleText(getString(R.string.video_detail));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }
}
