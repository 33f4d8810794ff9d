/*
 * Shows one text page supplied by the server. The "data" intent extra selects both the title set
 * in initView and the page requested in loadDetail. loadDetail sends that value with the current
 * app language and puts the returned si_content into contentTv; a failed request goes to
 * showDError and leaves the text empty.
 */
package com.lanvaren.michat.ui.login.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

//网页详情
public class WebActivity extends BaseActivity {
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.nodata_ll)
    RelativeLayout noData;


    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar mTitleBar) {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        // The "data" extra must be present, because equals is called on it. Values other than "1",
        // "2", "9" and "10" keep the title bar's existing text.
        if (getIntent().getStringExtra("data").equals("1")) {
            mTitleBar.setTitleText(getString(R.string.service_agerment_));
        } else if (getIntent().getStringExtra("data").equals("2")) {
            mTitleBar.setTitleText(getString(R.string.private_agreement_no));
        } else if (getIntent().getStringExtra("data").equals("9")) {
            mTitleBar.setTitleText( getString(R.string.user_tup_up_agreement));
        } else if (getIntent().getStringExtra("data").equals("10")) {
            mTitleBar.setTitleText( getString(R.string.newbie_guide));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadDetail();
    }

    void loadDetail() {
        // Runs from initData. The two compose steps apply the shared API transformer and scheduler
        // before the subscriber receives the result.
        APPApi.getHttpService()
                .getWeb(getIntent().getStringExtra("data"), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<WebDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(WebDataBean data) {
                        // Expects the response to carry a non-null data object. Only si_content is
                        // displayed; the other DataBean fields are not used here.
                        contentTv.setText(data.data.si_content);
                    }
                });

    }

    @Override
    protected void addListener() {

    }

}
