package com.lanvaren.michat.tuikit.qcloud.tim.uikit;

import android.content.Context;

import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Entry of the chat kit: keeps the application context and logs the user in and out of the IM
 * service.
 */
public class TUIKit {

    private static Context sAppContext;

    /** sdkAppId names the IM application; the in-memory IM service has only one. */
    public static void init(Context context, int sdkAppId) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        });
    }

    public static void logout(final IUIKitCallBack callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIKit", code, desc);
            }
        });
    }
}
