/*
 * Settings screen with four clickable rows. onClick is wired through the view binding and,
 * depending on the row, opens the feedback screen, opens WebActivity with a "data" extra of "1" or
 * "2", or calls DialogBuilder.zhuxiao.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.ui.login.activity.WebActivity;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.TitleBar;

public class OtherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.setting));
        return true;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void addListener() {

    }

    /**
     * One handler serves all four ids. The switch on the clicked view's id picks the action, and
     * any other id does nothing.
     */
    @OnClick({R.id.feedback_ll, R.id.xieyi_ll, R.id.private_ll, R.id.zhuxiao_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_ll:
                startActivity(new Intent(mContext, FeedBackActivity.class));
                break;
            case R.id.xieyi_ll:
                // The xieyi_ll and private_ll rows differ only in the "data" extra passed to
                // WebActivity: "1" here and "2" below.
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "1"));
                break;
            case R.id.private_ll:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "2"));
                break;
            case R.id.zhuxiao_ll:
                DialogBuilder.zhuxiao(mContext);
                break;
        }
    }
}
