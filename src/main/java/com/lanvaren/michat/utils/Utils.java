/*
 * Small helpers that read the system display metrics for screen width and dp conversion, and copy
 * text to the clipboard with a confirmation toast.
 */
package com.lanvaren.michat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;

import com.lanvaren.michat.R;

/**
 * Screen sizes (from the system metrics, so no Context is needed) and the clipboard.
 */
public class Utils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5 = 28 px rather than 27.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void copyContentToClipboard(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, content));
        // The toast goes through ToastUtils, so it uses the application context, not the context
        // passed here.
        ToastUtils.showToast(context.getString(R.string.clipboard_copied));
    }
}
