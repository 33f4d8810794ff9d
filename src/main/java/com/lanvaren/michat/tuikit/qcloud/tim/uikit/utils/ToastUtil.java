package com.lanvaren.michat.tuikit.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;

/**
 * The chat kit's toasts, shown with the context given to TUIKit.init.
 */
public class ToastUtil {

    public static void toastLongMessage(String message) {
        Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
