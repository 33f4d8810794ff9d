/*
 * Requests a withdrawal of an entered amount from a balance passed in the "data" extra. all_tv
 * copies the shown balance into the amount field, paypal_rl marks that option as selected, and
 * line_rl only shows a toast. ti_bt checks that the amount is not empty, then saveUserRecharge
 * sends it with the user's id and token behind a progress dialog. The screen closes only when the
 * request succeeds.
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

public class TopUpActivity extends BaseActivity {


    @BindView(R.id.content_et)
    EditText contentEt;
    @BindView(R.id.balance_tv)
    TextView balanceTv;
    @BindView(R.id.paypal_view)
    View paypalView;
    @BindView(R.id.line_view)
    View lineView;

    Boolean isOne = false;


    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.tixian));
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The balance is shown exactly as passed. A missing extra leaves it empty, and all_tv
        // would then copy empty text.
        balanceTv.setText(getIntent().getStringExtra("data"));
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
        return R.layout.activit_top_up;
    }


    @OnClick({R.id.all_tv, R.id.line_rl, R.id.paypal_rl, R.id.ti_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_tv:
                // Copies the text as displayed, so the amount sent is the balance string
                // unchanged.
                contentEt.setText(balanceTv.getText().toString());
                break;
            case R.id.line_rl:
                ToastUtils.showToast(getString(R.string.line_buzhichi_tixian));
                break;
            case R.id.paypal_rl:
                isOne = true;
                // paypalView gets gouxuan and lineView gets bg_circle_gray. Nothing in this class
                // sets them the other way round.
                paypalView.setBackgroundResource(R.drawable.gouxuan);
                lineView.setBackgroundResource(R.drawable.bg_circle_gray);
                break;
            case R.id.ti_bt:

                // Only emptiness is checked here. The text is sent as typed, without parsing it or
                // comparing it with the balance.
                if (TextUtils.isEmpty(contentEt.getText().toString())) {
                    ToastUtils.showToast(getString(R.string.qingshuru_tixian_jine));
                    return;
                }
                saveUserRecharge();
                break;
        }
    }

    void saveUserRecharge() {
        // The dialog is closed in both callbacks. On failure the screen stays open and the entered
        // amount is kept for another try.
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserWithrawalPTB(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, contentEt.getText().toString(), LanguageUtils.getCurrentAppStr())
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
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(data.msg);
                        finish();
                    }
                });
    }

}
