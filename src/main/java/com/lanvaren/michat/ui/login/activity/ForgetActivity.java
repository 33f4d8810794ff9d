/*
 * Password reset screen. The user enters a phone number and requests a verification code, then
 * submits the phone, the code and the text from accountEt. A successful code request starts a
 * 60-second countdown that disables the get-code text and shows the seconds remaining; when the
 * countdown ends the text is re-enabled, and onDestroy cancels the timer. Submitting shows a
 * progress dialog and calls forgetUserPassword; on success the screen toasts the server message
 * and closes.
 */
package com.lanvaren.michat.ui.login.activity;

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
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class ForgetActivity extends BaseActivity {


    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.code_et)
    EditText codeEt;
    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.get_code_tv)
    TextView getCodeTv;

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.forget_pwd));
        return true;
    }


    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    /**
     * Runs for 60000 ms with 1000 ms ticks. Each tick shows the whole seconds left, using integer
     * division. For example, 58400 ms remaining becomes "58S" followed by the after_get text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Tick and finish skip their updates when getCodeTv is null.
            if (getCodeTv != null) {
                getCodeTv.setTextColor(Color.parseColor("#9B9B9B"));
                getCodeTv.setText(millisUntilFinished / 1000 + "S" + getString(R.string.after_get));
            }
        }

        @Override
        public void onFinish() {
            if (getCodeTv != null) {
                // The finish callback restores the label, the enabled state and the darker colour,
                // so the user can request another code.
                getCodeTv.setText(R.string.again_get_code);
                getCodeTv.setEnabled(true);
                getCodeTv.setTextColor(Color.parseColor("#222222"));
            }
        }
    };

    @OnClick({R.id.get_code_tv, R.id.bind_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            // Requesting a code needs only the phone number. Submitting checks the phone, the code
            // and accountEt in that order and stops at the first empty one with its own toast.
            case R.id.get_code_tv:
                if (TextUtils.isEmpty(phoneEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_phone));
                    return;
                }
                getCode();
                break;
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
        }
    }

    /**
     * No progress dialog is shown here. The countdown starts and the text is disabled only on
     * success, so a failed request leaves the text clickable for an immediate retry.
     */
    void getCode() {
        APPApi.getHttpService().getCode(phoneEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CodeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(CodeBean data) {
                        // The text stays disabled while the countdown runs, so each code request
                        // starts at most one countdown.
                        timer.start();
                        getCodeTv.setEnabled(false);
                        ToastUtils.showToast(data.msg);
                    }
                });
    }

    /**
     * Both callbacks cancel the progress dialog. Only success calls finish; on failure the screen
     * stays open with the inputs kept.
     */
    void forget() {
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().forgetUserPassword(phoneEt.getText().toString(), codeEt.getText().toString()
                , accountEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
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

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks that would otherwise keep calling getString and
        // updating the view after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
