/*
 * Collects a phone number, checks that the agreement box is ticked, and requests a verification
 * code, then opens LoginCodeActivity with that number. The same click handler also opens the
 * account login screen or WebActivity pages. The activity subscribes to LoginFinishEvent on the
 * event bus, so a later step in the login flow can close it.
 */
package com.lanvaren.michat.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.event.LoginFinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseActivity {

    @BindView(R.id.area_tv)
    TextView areaTv;
    @BindView(R.id.phone_et)
    EditText phoneEt;
    @BindView(R.id.check)
    CheckBox checkBox;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.phone_login));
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

        //注册事件
        if(!EventBus.getDefault().isRegistered(PhoneLoginActivity.this)){
            EventBus.getDefault().register(PhoneLoginActivity.this);
        }

    }


    /**
     * Runs on the main thread whenever a LoginFinishEvent is posted, such as the one
     * SelectSexActivity posts after a successful reply, and closes this screen through the
     * no-argument Activity finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(LoginFinishEvent bean) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @OnClick({R.id.service_tv, R.id.privacy_tv, R.id.account_bt,R.id.get_code_bt,R.id.area_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_bt:
                // The checkbox is tested before the phone field, so when both are unmet only the
                // agreement toast shows. The phone only has to be non-empty; its format is not
                // checked.
                if (!checkBox.isChecked()){
                    ToastUtils.showToast("请阅读并同意《服务协议》及《隐私政策》");
                    return ;
                }
                if (TextUtils.isEmpty(phoneEt.getText().toString())){
                    ToastUtils.showToast(getString(R.string.please_input_phone));
                    return;
                }
                getCode();
                break;
            case R.id.area_tv:

                break;
            case R.id.account_bt:
                startActivity(new Intent(mContext,AccountLoginActivity.class));
                finish();
                break;
            case R.id.service_tv:
                // Both links open WebActivity and differ only in the data extra: "1" for
                // service_tv and "2" for privacy_tv.
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "1"));
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "2"));
                break;
        }

    }

    void getCode() {
        // Sends the typed phone number with the current app language string. onFail passes the
        // error to BaseActivity's showDError.
        APPApi.getHttpService().getCode(phoneEt.getText().toString(),LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CodeBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(CodeBean bean) {
                        // On success, shows the server's msg and passes the phone number, read
                        // again from the field, to LoginCodeActivity as the data extra. This
                        // screen stays open.
                        ToastUtils.showToast(bean.msg);
                        startActivity(new Intent(mContext, LoginCodeActivity.class).putExtra("data",phoneEt.getText().toString()));

                    }
                });
    }

}
