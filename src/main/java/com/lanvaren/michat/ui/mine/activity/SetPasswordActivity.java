/*
 * Resets a password from a phone number, a verification code and a new password. Tapping
 * get_code_tv requests a code for the entered phone; on success, a 60-second countdown disables
 * that button and shows the seconds left. Tapping bind_bt checks that all three fields are filled,
 * then forget() submits them with the current user's id and token behind a progress dialog. The
 * screen closes only on success. onDestroy cancels the countdown, and both the countdown callbacks
 * and the code reply check getCodeTv for null.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

/*
找回密码
* */
public class SetPasswordActivity extends BaseActivity {


    /**
     * Its empty check shows the please_input_password prompt, and its text is sent right after the
     * empty string argument in forget().
     */
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.set_password));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
    }


    @Override
    protected void addListener() {


    }


    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }


    @OnClick({R.id.bind_bt, R.id.get_code_tv})
    public void onClick(View view) {
        // The checks run in the order phone, code, account, so only the first empty field is
        // reported. Each failed check returns before any request is sent.
        switch (view.getId()) {
            case R.id.bind_bt:
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_phone));
                    return;
                }
                if (TextUtils.isEmpty(codeEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_four_code));
                    return;
                }
                if (TextUtils.isEmpty(accountEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_password));
                    return;
                }
                forget();
                break;
            case R.id.get_code_tv:
                // Only the phone is needed to ask for a code. getCodeTv is not disabled until the
                // reply arrives in onNext.
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_phone));
                    return;
                }
                getCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    void getCode() {

        APPApi.getHttpService().getCode(phoneEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CodeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the countdown does not start and the button stays enabled, so
                        // the user can ask again.
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(CodeBean data) {
                        // The screen may be gone (its views unbound, the countdown cancelled).
                        if (getCodeTv == null) {
                            return;
                        }
                        // Starts the 60-second countdown declared below; its onFinish enables the
                        // button again.
                        timer.start();
                        getCodeTv.setEnabled(false);
                        ToastUtils.showToast(data.msg);

                    }
                });

    }

    /**
     * 设置密码
     */
    void forget() {
        // The dialog is closed in both onFail and onNext. finish() runs only on success, so after
        // a failure the entered values stay on screen for another try.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // The arguments go in this order: the logged-in user's id and token, an empty string, then
        // the account, phone and code fields.
        APPApi.getHttpService().saveUserDisturb(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, "", accountEt.getText().toString(),
                phoneEt.getText().toString(), codeEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        ToastUtils.showToast(data.msg);
                        RefreshDialog.getInstance().cancleShow();
                        finish();

                    }
                });

    }

    /**
     * Runs 60,000 ms in total with a tick every 1,000 ms. Each tick shows whole seconds by integer
     * division: with 42,500 ms left it shows 42, then "S", then the after_get text. The null
     * checks cover ticks that arrive after the view is unbound.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getCodeTv != null) {
                getCodeTv.setTextColor(Color.parseColor("#9B9B9B"));
                getCodeTv.setText((millisUntilFinished / 1000) + "S" + getString(R.string.after_get));
            }

        }

        @Override
        public void onFinish() {
            if (getCodeTv != null) {
                getCodeTv.setText(R.string.again_get_code);
                getCodeTv.setEnabled(true);
                getCodeTv.setTextColor(Color.parseColor("#222222"));
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so that no tick or onFinish reaches a screen that is
        // being torn down.
        timer.cancel();
        super.onDestroy();
    }
}
