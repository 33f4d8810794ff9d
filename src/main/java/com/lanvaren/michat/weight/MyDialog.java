package com.lanvaren.michat.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

/**
 * A dialog showing the given view, placed by gravity. Bottom sheets span the screen width;
 * other dialogs take 80% of it.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View content, @StyleRes int theme, int gravity) {
        super(context, theme);
        setContentView(content);
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT
                : (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setAttributes(lp);
    }
}
