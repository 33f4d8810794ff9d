/*
 * Shows the newbie guide as a web page. initData calls loadDetail, which requests getWeb with "10"
 * and the current app language and loads the returned si_content into the ProgressWebGuideView.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.ProgressWebGuideView;
import com.lanvaren.michat.weight.TitleBar;

public class NewGuideActivity extends BaseActivity {
    @BindView(R.id.web_view)
    ProgressWebGuideView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_guide;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        mTitleBar.setTitleText(getString(R.string.newbie_guide));
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {
        loadDetail();
    }

    @Override
    protected void addListener() {

    }

    void loadDetail() {
        // The request passes through the shared API transformer and scheduler before subscribing.
        // Failures go to showDError with no target view.
        APPApi.getHttpService().getWeb("10", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<WebDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(WebDataBean baseModel) {
                        // si_content is handed to loadUrl unchanged, so the server value is
                        // treated as the address to open.
                        webView.loadUrl(baseModel.data.si_content);
                    }
                });
    }




}
