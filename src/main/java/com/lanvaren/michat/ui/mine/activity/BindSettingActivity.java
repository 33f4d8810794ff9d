/*
 * Screen that shows whether the user has a bound account, read from getBindData, and routes to the
 * two bind screens. getBindData runs from initView and again from every onResume, so returning
 * from a bind screen refreshes the label. The label text is also the state that the paypal_ll
 * click reads: BindActivity opens only while the label shows the not-bound string.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.mine.bean.BindBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

/**
 * 绑定管理
 */

public class BindSettingActivity extends BaseActivity {

    @BindView(R.id.paypal_tv)
    TextView paypalTv;
    @BindView(R.id.line_tv)
    TextView lineTv;

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_seting;
    }

    @Override
    protected boolean buildTitle(TitleBar mCustomToolBar) {
        mCustomToolBar.setTitleText(getString(R.string.bind));
        return true;
    }

    @Override
    protected void initView() {
        getBindData();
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
        getBindData();
    }

    @OnClick({R.id.paypal_ll, R.id.line_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paypal_ll:
                // Because the check compares display text, any other label, such as yibang after a
                // query that found a bound account, makes this tap do nothing.
                if (paypalTv.getText().toString().equals(getString(R.string.weibangding)))
                    startActivity(new Intent(mContext, BindActivity.class));
                break;
            case R.id.line_ll:
                // This row opens the bind screen whatever the current bind state is.
                startActivity(new Intent(mContext, BindPayPalActivity.class));
                break;
        }
    }

    void getBindData() {
        APPApi.getHttpService()
                .getBindData(SystemParams.getInstance().getUserId(), SystemParams.getInstance().getToken(),
                        LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BindBean>() {
                    // Failures are ignored, so the label keeps the text it had before the request.
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BindBean data) {
                        // Bound means the response has a data object with a non-empty uwb_no. A
                        // null data object and an empty uwb_no both show the not-bound label.
                        if (data.data != null && !TextUtils.isEmpty(data.data.uwb_no)) {
                            paypalTv.setText(R.string.yibang);
                        } else {
                            paypalTv.setText(R.string.weibangding);
                        }
                    }
                });
    }
}
