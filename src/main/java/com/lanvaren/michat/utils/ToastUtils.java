package com.lanvaren.michat.utils;

import android.widget.Toast;

import com.lanvaren.michat.base.MyApplication;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    /**
     * A null or empty message (e.g. a missing server msg) shows nothing.
     */
    public static void showToast(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
