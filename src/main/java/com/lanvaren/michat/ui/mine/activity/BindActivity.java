/*
 * Screen that collects an account, a name and a phone number, checks the phone entry, then submits
 * the account and name for the current user through saveInvitationZFB. The click handler validates
 * the input and calls saveInvitationData. That method shows a progress dialog and sends the
 * request with the user id and token from MyApplication.CurrentUser and the language from
 * LanguageUtils. On success it toasts the server message and closes the screen.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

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
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

/**
 * 绑定支付宝
 */

public class BindActivity extends BaseActivity {

    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.bind_bt)
    Button bindBt;
    @BindView(R.id.phone_et)
    EditText phoneEt;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected boolean buildTitle(TitleBar mCustomToolBar) {
        mCustomToolBar.setTitleText(getString(R.string.bind_ali));
        return true;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void addListener() {
    }

    @OnClick(R.id.bind_bt)
    public void onClick() {
        // An empty phone field stops here with a prompt, before the length check runs.
        if (TextUtils.isEmpty(phoneEt.getText().toString())) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }

        // Length counts characters, so a 10-character entry is rejected and any 11-character entry
        // passes. Only the phone field is checked; the account and name go into the request as
        // typed.
        if (phoneEt.getText().toString().length() != 11) {
            ToastUtils.showToast("请输入11位手机号");
            return;
        }

        saveInvitationData();
    }

    void saveInvitationData() {
        // The progress dialog opened here is closed in both onFail and onNext, so either outcome
        // of the request dismisses it.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveInvitationZFB(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        accountEt.getText().toString(),
                        nameEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // BaseActivity's showDError reports the error and the screen stays open,
                        // so the user can try again.
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // Closing only after success means a failed request leaves the entered
                        // values in place.
                        finish();
                    }
                });
    }
}
