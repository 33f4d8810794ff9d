/*
 * Offers the two login routes and the two agreement pages through four buttons, each of which
 * opens another screen on top of this one. The screen subscribes to the EventBus in initData and
 * unsubscribes in onDestroy. It closes itself when a LoginFinishEvent arrives, which
 * LoginCodeActivity posts after a full login.
 */
package com.lanvaren.michat.ui.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.event.LoginFinishEvent;
import com.lanvaren.michat.weight.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login landing screen: choose SMS-code or password login, or read the agreements.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Opens the landing screen as the only screen of a new task, so every other screen closes.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK also lets a non-activity context start this screen, and CLEAR_TASK removes the
        // old task's activities first.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void addListener() {

    }

    /**
     * Overloads Activity.finish. The call inside takes no argument, so it reaches Activity.finish
     * rather than calling this method again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finish(LoginFinishEvent bean) {
        finish();
    }

    @OnClick({R.id.phone_bt, R.id.account_bt, R.id.service_tv, R.id.privacy_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone_bt:
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
                break;
            case R.id.account_bt:
                startActivity(new Intent(mContext, AccountLoginActivity.class));
                break;
            case R.id.service_tv:
                // Both agreement links open WebActivity, which tells them apart by the data extra:
                // "1" for the service link, "2" for the privacy link.
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "1"));
                break;
            case R.id.privacy_tv:
                startActivity(new Intent(mContext, WebActivity.class).putExtra("data", "2"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
