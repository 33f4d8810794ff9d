/*
 * Lets a new user pick one of two options and submits the choice as the last sign-up step. Tapping
 * an option redraws both icons and labels, hides nectView and stores "0" or "1" in sex. The next
 * button submits only once sex is set. A successful reply stores the user and token, opens the
 * main screen, posts LoginFinishEvent, signs in to IM and sets a push tag equal to the user id.
 */
package com.lanvaren.michat.ui.login.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.LoginFinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SelectSexActivity extends BaseActivity {

    @BindView(R.id.man_iv)
    ImageView manIv;
    @BindView(R.id.man_tv)
    TextView manTv;
    @BindView(R.id.woman_iv)
    ImageView womanIv;
    @BindView(R.id.woman_tv)
    TextView womanTv;
    @BindView(R.id.nect_view)
    View nectView;
    /**
     * Stays empty until an option is tapped, and the next button checks it to block a submit with
     * no choice.
     */
    String sex ="";

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.select_sex));
        return true;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @OnClick({R.id.man_ll, R.id.woman_ll, R.id.next_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.man_ll:
                // Each branch sets both options, so switching from one to the other always leaves
                // exactly one drawn with the selected colour and icon.
                manIv.setImageResource(R.drawable.nan_sel);
                manTv.setTextColor(Color.parseColor("#FF506B"));
                womanIv.setImageResource(R.drawable.nv);
                womanTv.setTextColor(Color.parseColor("#CBCBCB"));
                // nectView is hidden on the first choice, and nothing in this class shows it
                // again.
                nectView.setVisibility(View.GONE);
                sex="0";
                break;
            case R.id.woman_ll:
                manIv.setImageResource(R.drawable.nan);
                manTv.setTextColor(Color.parseColor("#CBCBCB"));
                womanIv.setImageResource(R.drawable.nv_sel);
                womanTv.setTextColor(Color.parseColor("#FF506B"));
                nectView.setVisibility(View.GONE);
                sex="1";
                break;
            case R.id.next_bt:
                // With no choice made, the tap is ignored and no message is shown.
                if (TextUtils.isEmpty(sex)){
                    return;
                }
                saveUserSex();
                break;
        }
    }


    void saveUserSex() {
        // The progress dialog is shown before the request and dismissed in both the success and
        // the failure callback.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The data extra is the user id that SetPasswordActivity passes in; it is sent with the
        // chosen sex and the app language string.
        APPApi.getHttpService().saveUserSex(getIntent().getStringExtra("data"),sex,LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(UserBean bean) {
                        RefreshDialog.getInstance().cancleShow();
                        // The user is stored in the application and saved, and its id and token
                        // are written to SystemParams, before MainActivity starts or any later
                        // step runs.
                        MyApplication.CurrentUser = bean.data.userInfo;
                        MyApplication.save();
                        SystemParams.getInstance().setUserId(bean.data.userInfo.ui_user_id);
                        SystemParams.getInstance().setToken(bean.data.userInfo.ui_token);

                        MainActivity.start(mContext);
                        finish();
                        // Posting LoginFinishEvent makes any registered subscriber, such as
                        // PhoneLoginActivity, close itself.
                        EventBus.getDefault().post(new LoginFinishEvent());
                        MyApplication.LoginIM(bean.data.userInfo.ui_user_id);
                        // 用用户ID设置推送标签
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        TagAliasOperatorHelper.TagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
                        TagAliasOperatorHelper.TagAliasBean.isAliasAction = false;
                        // The tag set holds one entry, the user id, and handleAction is called
                        // with the application context and the value 1.
                        Set<String> tags = new LinkedHashSet<>();
                        tags.add(bean.data.userInfo.ui_user_id);
                        TagAliasOperatorHelper.TagAliasBean.tags = tags;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1,tagAliasBean);
                    }
                });
    }
}
