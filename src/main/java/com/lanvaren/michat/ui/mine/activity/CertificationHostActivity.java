/*
 * Screen showing two steps of a host verification, each on its own button, with labels filled from
 * getUserAuthCompletion. setData runs from initView and again from every onResume, so the labels
 * update after returning from the step screens. The first button reflects the headUrl flag. The
 * second reflects the zp flag and, when zp is true, the verify status. A tap on the first button
 * reads its current label to decide whether the first step's screen may open.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.bean.AuthBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

/**
 * 主播认证
 */

public class CertificationHostActivity extends BaseActivity {

    @BindView(R.id.one_bt)
    Button oneBt;
    @BindView(R.id.two_bt)
    Button twoBt;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_host;
    }

    @Override
    protected boolean buildTitle(TitleBar mCustomToolBar) {
        mCustomToolBar.setTitleText(getString(R.string.renzhengzhubo));
        return true;
    }

    @Override
    protected void initView() {
        setData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    void setData() {
        APPApi.getHttpService().getUserAuthCompletion(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<AuthBean>() {
                    @Override
                    public void onNext(AuthBean data) {
                        // headUrl is a boolean flag here: true shows the finished text and false
                        // shows the not-finished text.
                        if (data.data.headUrl) {
                            oneBt.setText(getString(R.string.finished));
                        } else {
                            oneBt.setText(getString(R.string.no_finish));
                        }
                        // When zp is false, verify is not read and the button shows not finished.
                        if (data.data.zp) {
                            // verify: "0" pending review, "1" approved, "2" rejected
                            switch (data.data.verify) {
                                // A verify value outside these three cases matches nothing and
                                // leaves twoBt's previous text in place.
                                case "0":
                                    twoBt.setText(R.string.daishenhe);
                                    break;
                                case "1":
                                    twoBt.setText(getString(R.string.finished));
                                    break;
                                case "2":
                                    twoBt.setText(R.string.jujue);
                                    break;
                            }
                        } else {
                            twoBt.setText(getString(R.string.no_finish));
                        }
                    }

                    // Failures are ignored, and both buttons keep their current labels.
                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    @OnClick({R.id.kefu_ll, R.id.one_bt, R.id.two_bt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kefu_ll:
                startActivity(new Intent(mContext, KeFuWeChatActivity.class));
                break;
            case R.id.one_bt:
                // The first step opens MineDataActivity only while its label is the not-finished
                // or rejected text. Once the label reads finished, the tap does nothing.
                if (oneBt.getText().toString().equals(getString(R.string.no_finish))||oneBt.getText().toString().equals(getString(R.string.jujue)))
                    startActivity(new Intent(mContext, MineDataActivity.class));
                break;
            case R.id.two_bt:
                // The second step opens CertificationHostTwoActivity in every state, including
                // after approval.
                startActivity(new Intent(mContext, CertificationHostTwoActivity.class));
                break;
        }
    }
}
