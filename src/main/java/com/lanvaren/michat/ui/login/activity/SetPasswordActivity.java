/*
 * Takes a password typed twice, validates it, and saves it for the user id in the data extra, then
 * opens SelectSexActivity for that user. A text watcher on the first field shows bottomView only
 * while that field has text. Validation runs in the click handler before any request is made.
 */
package com.lanvaren.michat.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.account_et)
    EditText accountEt;
    @BindView(R.id.again_et)
    EditText againEt;
    @BindView(R.id.bottom_view)
    View bottomView;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.set_password));
        return true;
    }

    @Override
    protected void addListener() {
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            // Checked after every edit, so clearing the field hides bottomView and typing one
            // character shows it again.
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())){
                    bottomView.setVisibility(View.GONE);
                }else{
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_password;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @OnClick(R.id.bind_bt)
    public void onClick() {
        // An empty password and a password of the wrong length give the same toast; the empty
        // check runs first.
        if (TextUtils.isEmpty(accountEt.getText().toString())){
            ToastUtils.showToast(getString(R.string.please_input_password));
            return;
        }

        // Length must be 6 to 12 characters inclusive: "abc12" (5) and any 13-character entry are
        // rejected, while "abc123" (6) passes.
        if (accountEt.getText().toString().length() < 6 || accountEt.getText().toString().length() > 12){
            ToastUtils.showToast(getString(R.string.please_input_password));
            return;
        }

        // The confirmation must match exactly, case included, so "abc123" against "ABC123" fails.
        if (!accountEt.getText().toString().equals(againEt.getText().toString())){
            ToastUtils.showToast(getString(R.string.two_input_no_like));
            return;
        }

        saveUserPwd();
    }

    void saveUserPwd() {
        // The progress dialog is dismissed first in both callbacks.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // Sends the user id from the data extra, the password from the first field and the app
        // language string.
        APPApi.getHttpService().saveUserPwd(getIntent().getStringExtra("data"),accountEt.getText().toString(),LanguageUtils.getCurrentAppStr())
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
                        // Passes the returned user id, not the incoming extra, to
                        // SelectSexActivity. It then finishes, so pressing back does not return to
                        // this screen.
                        startActivity(new Intent(mContext,SelectSexActivity.class).putExtra("data",bean.data.userInfo.ui_user_id));
                        finish();
                    }
                });
    }
}
