/*
 * Logs in with a phone number and the SMS code typed into the code view. When the screen opens,
 * the resend button is disabled and a 60-second countdown runs; when it ends, the button is
 * enabled and can request a new code. Completing the code input logs in only if the agreement box
 * is ticked. A successful login sends the user on to set a password or choose a gender, or it
 * stores the session, opens the main screen, closes the login screens and starts IM login and push
 * tagging.
 */
package com.lanvaren.michat.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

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
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.ui.main.activity.MainActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.lanvaren.michat.weight.VerifyCodeView;

import java.util.LinkedHashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * SMS-code login. The phone comes in the "data" extra; the code was sent by PhoneLoginActivity.
 * Entering the last digit logs in.
 */
public class LoginCodeActivity extends BaseActivity {

    @BindView(R.id.ps_view)
    VerifyCodeView psView;
    @BindView(R.id.get_code_bt)
    Button getCodeBt;
    @BindView(R.id.check)
    CheckBox checkBox;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.phone_login));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // The code was just sent, so the resend button starts counting down.
        timer.start();
        // The button stays disabled until the timer's onFinish enables it, so no code can be
        // requested during the countdown. timer is already set here because field initializers run
        // when the activity is constructed.
        getCodeBt.setEnabled(false);
    }

    @Override
    protected void addListener() {
        psView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                // With the box unticked, only the toast shows and no request is sent. Login runs
                // only on a later complete input.
                if (!checkBox.isChecked()) {
                    ToastUtils.showToast("请阅读并同意《服务协议》及《隐私政策》");
                    return;
                }
                login(code);
            }
        });
    }

    /**
     * Counts down 60 s before a new code may be requested.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // Shows whole seconds left, rounded down. With 59400 ms left, 59400 / 1000 gives 59, and
        // the text becomes "59S" followed by the after_get string.
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeBt != null) {
                getCodeBt.setText(millisUntilFinished / 1000 + "S" + getString(R.string.after_get));
            }
        }

        @Override
        public void onFinish() {
            if (getCodeBt != null) {
                getCodeBt.setText(R.string.again_get_code);
                getCodeBt.setEnabled(true);
            }
        }
    };

    /**
     * service_tv and privacy_tv open the same agreement pages, with the same "1" and "2" extras,
     * as on LoginActivity.
     */
    @OnClick({R.id.get_code_bt, R.id.service_tv, R.id.privacy_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_bt:
                getCode();
                break;
            case R.id.service_tv:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "1"));
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "2"));
                break;
        }
    }

    /**
     * Asks the server to send a new code to the phone number from the data extra, in the app's
     * current language. The countdown restarts and the button is disabled only on success, so
     * after a failure the button stays enabled for another try.
     */
    void getCode() {
        APPApi.getHttpService().getCode(getIntent().getStringExtra("data"), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CodeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(CodeBean data) {
                        timer.start();
                        getCodeBt.setEnabled(false);
                        ToastUtils.showToast(data.msg);
                    }
                });
    }

    /**
     * Sends the phone number, the code, the stored city and coordinates, and the language. The
     * progress dialog opened here is closed first in both onFail and onNext.
     */
    void login(String code) {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().login(getIntent().getStringExtra("data"), code, ""
                , "", MyApplication.city, MyApplication.lon, MyApplication.lat, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(UserBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Same three outcomes as AccountLoginActivity: no password set, gender
                        // not chosen (type "0"), or full login.
                        if (TextUtils.isEmpty(data.data.userInfo.ui_pwd)) {
                            // The checks run in order, so a missing password takes priority over
                            // an unchosen gender. In these two branches the session is not stored,
                            // and this screen stays open under the next one, which receives the
                            // user id.
                            startActivity(new Intent(mContext, SetPasswordActivity.class).putExtra("data", data.data.userInfo.ui_user_id));
                        } else if (data.data.type.equals("0")) {
                            startActivity(new Intent(mContext, SelectSexActivity.class).putExtra("data", data.data.userInfo.ui_user_id));
                        } else {
                            // Full login: the user is kept in MyApplication and saved, and the id
                            // and token go to SystemParams before MainActivity starts, which reads
                            // CurrentUser in initView. finish closes this screen, and the event
                            // closes LoginActivity.
                            MyApplication.CurrentUser = data.data.userInfo;
                            MyApplication.save();
                            SystemParams.getInstance().setUserId(data.data.userInfo.ui_user_id);
                            SystemParams.getInstance().setToken(data.data.userInfo.ui_token);
                            MainActivity.start(mContext);
                            finish();
                            EventBus.getDefault().post(new LoginFinishEvent());
                            MyApplication.LoginIM(data.data.userInfo.ui_user_id);
                            // Registers a tag set holding only the user id, as a set action rather
                            // than an alias action.
                            TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
                            bean.action = TagAliasOperatorHelper.ACTION_SET;
                            bean.isAliasAction = false;
                            Set<String> tags = new LinkedHashSet<String>();
                            tags.add(data.data.userInfo.ui_user_id);
                            bean.tags = tags;
                            TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, bean);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick or finish callback runs after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
