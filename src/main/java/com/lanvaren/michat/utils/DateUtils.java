package com.lanvaren.michat.utils;

import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Despite its name, sends IM text messages (gift notices and greetings).
 */
public class DateUtils {

    private static final String TAG = "DateUtils";

    /**
     * Sends text to toUserId as a C2C message; the result is only logged. The callers set flag
     * for the ladies' greetings only; its meaning is not documented, and the message is sent
     * the same way either way.
     */
    public static void send(String toUserId, String text, boolean flag) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, toUserId, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                Log.i(TAG, "sent to " + toUserId);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send to " + toUserId + " failed: " + code + " " + desc);
            }
        });
    }
}
