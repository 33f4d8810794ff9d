/*
 * Shows a summary after a video call and takes the user's rating of the partner. It reads three
 * intent extras: the call summary, the partner's UserModel and a follow flag. From these it fills
 * the avatar, a blurred background, the name, four summary figures and a wrapping list of tags
 * that the user can toggle. Submit sends the star rating, the selected tag ids and the "roomId"
 * extra, then closes on success. The follow button sends a follow request and flips its own label,
 * and the report link opens JuBaoActivity for the partner.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.liteav.login.UserModel;
import com.lanvaren.michat.ui.message.adapter.StopVideoAdapter;
import com.lanvaren.michat.ui.message.bean.StopCallBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import per.wsj.library.AndRatingBar;

public class StopVideoActivity extends BaseActivity {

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
    @BindView(R.id.start)
    AndRatingBar start;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    StopVideoAdapter stopVideoAdapter;

    /**
     * The call summary. Its uco fields fill the four text views, and its list feeds the tag
     * adapter.
     */
    StopCallBean.DataBean item;

    UserModel userModel;

    /**
     * Used only for the first label. After that, the button's text is the only follow state on
     * this screen.
     */
    Boolean isFollow;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stop_video;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // None of the extras are null-checked, so a caller must supply "data" and "user".
        // Otherwise the first field access below throws.
        item = (StopCallBean.DataBean) getIntent().getSerializableExtra("data");
        userModel = (UserModel) getIntent().getSerializableExtra("user");
        isFollow = getIntent().getBooleanExtra("follow", false);

        Glide.with(mContext).load(userModel.userAvatar).apply(MyApplication.optionsIcon).into(iconIv);
        // The same avatar, blurred, fills the background behind the header.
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
        // uco_length is parsed as an int before formatting. An empty or non-numeric value throws
        // NumberFormatException.
        fourTv.setText(TimeUtils.timeConversion(Integer.parseInt(item.uco.uco_length)));

        stopVideoAdapter = new StopVideoAdapter();
        // Flexbox rows that wrap and start from the left, so the tags flow like words onto new
        // lines instead of forming a grid.
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(mContext);
        mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mFlexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mFlexboxLayoutManager.setAlignItems(AlignItems.BASELINE);
        recyclerView.setLayoutManager(mFlexboxLayoutManager);
        recyclerView.setAdapter(stopVideoAdapter);

        stopVideoAdapter.setNewData(item.list);

    }

    @Override
    protected void addListener() {
        stopVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is kept on the bean in the adapter's data, where submit reads it back.
                // notifyItemChanged redraws only the tapped tag.
                stopVideoAdapter.getItem(position).isSelect = !stopVideoAdapter.getItem(position).isSelect;
                stopVideoAdapter.notifyItemChanged(position);
            }
        });
    }

    @OnClick({R.id.back_iv_, R.id.jubao_tv, R.id.submit_bt, R.id.follow_bt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jubao_tv:
                startActivity(new Intent(mContext, JuBaoActivity.class).putExtra("data", userModel.userId));
                break;
            case R.id.follow_bt:
                saveUserFollow();
                break;
            case R.id.submit_bt:

                // Example: tags with ua_id 3 and 7 are selected. The loop builds "3,7,", and the
                // substring drops the trailing comma to give "3,7". With nothing selected, an
                // empty string is still submitted.
                String ids = "";
                if (stopVideoAdapter.getData() != null) {
                    for (StopCallBean.DataBean.ListBean bean : stopVideoAdapter.getData()) {
                        if (bean.isSelect) {
                            ids += bean.ua_id + ",";
                        }
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                    }
                }

                saveUserPj(ids);
                break;
            case R.id.back_iv_:
                finish();
                break;
        }
    }


    void saveUserFollow() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        userModel.userId,
                        LanguageUtils.getCurrentAppStr())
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
                        // The request sends no direction, so the new label comes from the current
                        // one. If it reads add_follow, the follow took effect and the label
                        // becomes yiguanzhu; any other text switches it back to add_follow.
                        if (followBt.getText().toString().equals(getString(R.string.add_follow))) {
                            followBt.setText(getString(R.string.yiguanzhu));
                        } else {
                            followBt.setText(getString(R.string.add_follow));
                        }
                    }
                });
    }

    void saveUserPj(String ids) {
        // The progress dialog is closed in both callbacks, so it never stays open after the
        // request ends.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserPj(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getIntent().getStringExtra("roomId"),
                        String.valueOf(start.getRating()), ids,
                        LanguageUtils.getCurrentAppStr())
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
                        ToastUtils.showToast(data.msg);
                        // The screen closes only on success. After a failure it stays open with
                        // the stars and tags unchanged, ready to submit again.
                        finish();
                    }
                });
    }
}
