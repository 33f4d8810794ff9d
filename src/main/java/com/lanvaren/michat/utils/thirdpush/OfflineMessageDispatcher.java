package com.lanvaren.michat.utils.thirdpush;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the conversation an offline push names from the intent that opened the app: extra "ext",
 * a JSON object with chatType and sender, as forwarded from the launch intent.
 */
public class OfflineMessageDispatcher {

    /** Returns null unless the intent carries an offline push naming a sender. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent.getStringExtra("ext");
        if (TextUtils.isEmpty(ext)) {
            return null;
        }
        OfflineMessageBean bean = new Gson().fromJson(ext, OfflineMessageBean.class);
        return bean == null || TextUtils.isEmpty(bean.sender) ? null : bean;
    }
}
