/*
 * Screen with a single text field whose content is submitted through saveInvitationData1 when the
 * title bar's right-hand finish text is tapped. The tap only checks that the field is not empty,
 * then sends the text with the user id and token from SystemParams and the current app language. A
 * success toasts the server message and closes the screen. A failure toasts the error message and
 * leaves the screen open.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;

/**
 * paypal 绑定
 */

public class BindPayPalActivity extends BaseActivity {

    @BindView(R.id.content_et)
    EditText contentEt;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_paypal;
    }

    @Override
    protected boolean buildTitle(TitleBar mCustomToolBar) {
        mCustomToolBar.setTitleText(getString(R.string.bangding_paypal));
        mCustomToolBar.setRightText(getString(R.string.finish));
        // The submit action lives on the title bar rather than on a layout button, so it is wired
        // here while the title is built.
        mCustomToolBar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is refused with a prompt; any non-empty text, even whitespace only,
                // is sent.
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.please_input_bind_email));
                    return;
                }

                saveInvitationData1();
            }
        });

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

    void saveInvitationData1() {
        // No progress dialog is shown here, so the screen stays interactive while the request
        // runs.
        APPApi.getHttpService()
                .saveInvitationData1(SystemParams.getInstance().getUserId(), SystemParams.getInstance().getToken(),
                        contentEt.getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Only the error message is shown; the field keeps its text for another
                        // try.
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        ToastUtils.showToast(data.msg);
                        finish();
                    }
                });
    }
}
