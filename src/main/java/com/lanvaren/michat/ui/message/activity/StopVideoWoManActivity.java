/*
 * Shows the summary screen after a video call ends, using the call figures, the other user and a
 * follow flag taken from the launching Intent. initData fills every bound view at once: the avatar
 * twice (sharp, then blurred as the backdrop), the name, four call figures and the follow label.
 * Clicks go through one handler, which closes the screen, sends a follow request or opens the
 * report screen. After a successful follow request the button text itself becomes the shown follow
 * state. initData writes to the bound views, so view binding must already have run.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.message.bean.StopCallBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class StopVideoWoManActivity extends BaseActivity {

    /**
     * Call figures passed in under "data"; only its uco fields are read, and they fill the four
     * text views.
     */
    StopCallBean.DataBean item;
    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.follow_bt)
    Button followBt;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;

    /**
     * Follow state at launch; it only picks the first button label, and later changes are tracked
     * by the button text instead.
     */
    Boolean isFollow;
    UserModel userModel;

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
        return R.layout.activity_stop_video_woman;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        // The launching Intent must carry both "data" and "user", because both are dereferenced
        // below without a null check.
        item = (StopCallBean.DataBean) getIntent().getSerializableExtra("data");
        userModel = (UserModel) getIntent().getSerializableExtra("user");
        // Defaults to false when the "follow" extra is absent, so the button then offers to
        // follow.
        isFollow = getIntent().getBooleanExtra("follow", false);

        Glide.with(mContext).load(userModel.userAvatar).apply(MyApplication.optionsIcon).into(iconIv);
        // The same avatar is drawn again with a blur of radius 25 and sampling 3 to serve as the
        // full-screen backdrop.
        Glide.with(mContext).load(userModel.userAvatar).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3))).into(bgIv);
        nameTv.setText(userModel.userName);

        if (isFollow) {
            followBt.setText(getString(R.string.yiguanzhu));
        } else {
            followBt.setText(getString(R.string.add_follow));
        }

        oneTv.setText(item.uco.uco_gift);
        twoTv.setText(item.uco.uco_call);
        threeTv.setText(item.uco.uco_all);
        // uco_length must be a numeric string: Integer.parseInt throws NumberFormatException on
        // empty or non-numeric text before the length can be shown.
        fourTv.setText(TimeUtils.timeConversion(Integer.parseInt(item.uco.uco_length)));

    }

    @Override
    protected void addListener() {

    }


    /**
     * One handler serves the back icon, the follow button and the report text, chosen by view id.
     */
    @OnClick({R.id.back_iv_, R.id.follow_bt, R.id.jubao_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv_:
                finish();
                break;
            case R.id.follow_bt:
                saveUserFollow();
                break;
            case R.id.jubao_tv:
                // The report screen receives the other user's id under "data".
                startActivity(new Intent(mContext, JuBaoActivity.class).putExtra("data", userModel.userId));
                break;
        }
    }

    /**
     * Sends the same request whatever the label shows, with the current user's id and token and
     * the other user's id. The progress dialog is closed on both success and failure.
     */
    void saveUserFollow() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, userModel.userId, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Flips the label by comparing it with the localized text: "add_follow"
                        // becomes "yiguanzhu", and any other text becomes "add_follow".
                        if (followBt.getText().toString().equals(getString(R.string.add_follow))) {
                            followBt.setText(getString(R.string.yiguanzhu));
                        } else {
                            followBt.setText(getString(R.string.add_follow));
                        }
                    }
                });
    }

}
