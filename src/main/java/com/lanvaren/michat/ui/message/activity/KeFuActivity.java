/*
 * Shows a fixed web page inside a ProgressWebView under the contact-support title; the page loads
 * once in initView and the other setup hooks do nothing.
 */
package com.lanvaren.michat.ui.message.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.weight.ProgressWebView;
import com.lanvaren.michat.weight.TitleBar;

public class KeFuActivity extends BaseActivity {

    @BindView(R.id.web_view)
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        // Sets the title on the inherited mTitleBar field rather than on the titleBar argument, so
        // it depends on BaseActivity having that field assigned by now.
        mTitleBar.setTitleText(getString(R.string.lianxi_kefu));
        return true;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {
        // The page address is fixed.
        webView.loadUrl("https://imh5.feige.cn/?id=YOUR_FEIGE_CHAT_ID");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
