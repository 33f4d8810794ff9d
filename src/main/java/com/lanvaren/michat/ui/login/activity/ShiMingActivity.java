/*
 * Implements every BaseActivity hook with no work: buildTitle returns false without touching the
 * title bar, the listener, view and data hooks are empty, and the layout id and background are
 * both 0.
 */
package com.lanvaren.michat.ui.login.activity;

import android.os.Bundle;

import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.weight.TitleBar;

public class ShiMingActivity extends BaseActivity {

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }
}
