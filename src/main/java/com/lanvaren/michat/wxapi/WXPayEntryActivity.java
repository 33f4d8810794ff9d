/*
 * Receives WeChat Pay results. Each launch or new intent is passed to the shared WeChat API, which
 * calls back onResp, and then the activity finishes. onResp posts the response on EventBus as the
 * event type matching MyApplication.payType, which is set by the code that started the payment.
 */
package com.lanvaren.michat.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.HuiYuanEvent;
import com.lanvaren.michat.event.LoginPayEvent;
import com.lanvaren.michat.event.VideoChatEvent;
import com.lanvaren.michat.event.WalletEvent;
import com.lanvaren.michat.event.WoManWalletEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay's answer: WeChat starts this activity with the result, which goes to the screen that
 * sent the PayReq (MyApplication.payType) as its event. Shows nothing and finishes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the WeChat data from the intent and calls onReq or onResp on this
        // handler.
        MyApplication.api.handleIntent(getIntent(), this);
        // Called right after handling, so the activity is never shown long and leaves the stack at
        // once.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent rather than the one the activity was created
        // with.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are routed. The null check must come first, because a switch on a
        // null String throws a NullPointerException.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX || MyApplication.payType == null) {
            return;
        }
        // Matched by exact string; a payType with no matching case posts no event, so no screen
        // hears the result.
        switch (MyApplication.payType) {
            case "Login":
                EventBus.getDefault().post(new LoginPayEvent(resp));
                break;
            case "HuiYuan":
                EventBus.getDefault().post(new HuiYuanEvent(resp));
                break;
            case "Wallet":
                EventBus.getDefault().post(new WalletEvent(resp));
                break;
            case "WomanWallet":
                EventBus.getDefault().post(new WoManWalletEvent(resp));
                break;
            case "VideoChat":
                EventBus.getDefault().post(new VideoChatEvent(resp));
                break;
        }
    }
}
