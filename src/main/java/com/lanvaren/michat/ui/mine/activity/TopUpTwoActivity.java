/*
 * Shows a balance passed in by the caller and lets the user enter an amount and submit it to the
 * server. initData puts the intent's "data" string into balanceTv. The click handler either picks
 * a payment option, copies the balance into the amount field, or validates and submits.
 * saveUserRecharge sends the amount with the current user's id, token and app language, and closes
 * the screen on success. The views are filled in by the generated binding class before these
 * methods use them.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;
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
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;

public class TopUpTwoActivity extends BaseActivity {


    @BindView(R.id.paypal_view)
    View paypalView;
    @BindView(R.id.line_view)
    View lineView;


    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.balance_tv)
    TextView balanceTv;

    @Override
    protected int getLayoutId() {
        // The layout must contain paypal_view, line_view, content_et and balance_tv, plus the four
        // click ids the binding class looks up.
        return R.layout.activit_top_up;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.tixian));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A missing extra gives null, which leaves the balance view empty.
        balanceTv.setText(getIntent().getStringExtra("data"));
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    /**
     * Set to true only in onClick's paypal_rl case.
     */
    Boolean isOne = false;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @OnClick({R.id.line_rl, R.id.paypal_rl, R.id.all_tv, R.id.ti_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            // The line option can't be selected here. It only shows a notice and leaves the
            // current choice unchanged.
            case R.id.line_rl:
                ToastUtils.showToast(getString(R.string.line_buzhichi_tixian));
                break;
            case R.id.paypal_rl:
                isOne = true;
                // Marks the PayPal row as chosen and greys the other row's indicator.
                paypalView.setBackgroundResource(R.drawable.gouxuan);
                lineView.setBackgroundResource(R.drawable.bg_circle_gray);
                break;
            case R.id.all_tv:
                // Fills the amount with the full balance text exactly as shown, so whatever string
                // the caller passed becomes the amount.
                contentEt.setText(balanceTv.getText().toString());
                break;
            case R.id.ti_bt:
                // Only an empty field is rejected. Any other text, including spaces, is sent as
                // typed.
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.qingshuru_tixian_jine));
                    return;
                }
                saveUserRecharge();
                break;
        }
    }


    void saveUserRecharge() {
        // The progress dialog is dismissed in both callbacks, so it stays up until the request
        // either succeeds or fails.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserWithrawal(
                MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                contentEt.getText().toString()
                , LanguageUtils.getCurrentAppStr()
        )
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        // Closes the screen after success, once the server's message has been
                        // shown.
                        finish();
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Shows the error before dismissing the dialog. The screen stays open, so
                        // the user can submit again.
                        showDError(error, null);
                        RefreshDialog.getInstance().cancleShow();
                    }
                });
    }
}
