/*
 * Shows the detail of one message: initData sends the intent's "data" extra to the server with the
 * current user's id, token and language string. The returned un_content_detail is loaded into a
 * ProgressWebGuideView as an address. Nothing is shown until that request returns, and a failure
 * goes to showDError while the web view stays empty. The other setup hooks carry no logic of their
 * own.
 */
package com.lanvaren.michat.ui.message.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.message.bean.MessageDetailBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.ProgressWebGuideView;
import com.lanvaren.michat.weight.TitleBar;

public class MessageDetailActivity extends BaseActivity {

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
        titleBar.setTitleText(R.string.xiangqing);
        return true;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadDetail();
    }

    void loadDetail() {
        APPApi.getHttpService().getUserMsgDetail(
                MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                getIntent().getStringExtra("data"),
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.<MessageDetailBean>getApiTransformer())
                .compose(XApi.<MessageDetailBean>getScheduler())
                .subscribe(new ApiSubscriber<MessageDetailBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error,null);
                    }

                    @Override
                    public void onNext(MessageDetailBean messageDetailBean) {
                        // The detail field is loaded directly as a URL, replacing whatever the
                        // view showed before.
                        webView.loadUrl(messageDetailBean.data.un_content_detail);
                    }
                });
    }
}
