/*
 * Confirmation screen opened after a report is sent: it sets the report title on the title bar and
 * closes when its close button is tapped, with no other setup or data.
 */
package com.lanvaren.michat.ui.message.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.weight.TitleBar;

public class JuBaoChengGActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_jubao_chengg;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(R.string.jubao);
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

    }


    /**
     * The generated JuBaoChengGActivity_ViewBinding calls this when close_bt is tapped.
     */
    @OnClick(R.id.close_bt)
    public void onClick() {
        finish();
    }
}
