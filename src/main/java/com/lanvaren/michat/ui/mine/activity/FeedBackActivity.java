/*
 * Collects feedback text and a phone number, then submits them with the current user's id and
 * token when the submit button is pressed. The content must be non-blank, while the phone may be
 * left empty. A progress dialog covers the request and is dismissed on both outcomes; success
 * toasts the server's message and closes the screen.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * 意见反馈: the feedback text and a contact phone, sent with saveUserFeedBack (no pictures).
 */
public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.phone_et)
    EditText phoneEt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_feedback));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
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

    @OnClick(R.id.submit_bt)
    public void onClick(View view) {
        // The blank check uses the trimmed text, so whitespace-only input is rejected, but the
        // untrimmed text is what gets sent.
        if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.please_input_content));
            return;
        }
        RefreshDialog.getInstance().showProcessDialog(mContext);
        // All fields go as plain-text parts with no media type; the map passed for file parts is
        // empty, so no files are attached.
        APPApi.getHttpService().saveUserFeedBack(RequestBody.create(null, MyApplication.CurrentUser.ui_user_id),
                RequestBody.create(null, MyApplication.CurrentUser.ui_token),
                RequestBody.create(null, contentEt.getText().toString()),
                RequestBody.create(null, phoneEt.getText().toString()),
                new HashMap<String, RequestBody>())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // Dismissing the dialog on failure leaves the form editable, so the user
                        // can press submit again.
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        finish();
                    }
                });
    }
}
