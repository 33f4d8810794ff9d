package com.lanvaren.michat.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The one progress dialog shown while a request runs. A new show replaces the previous dialog,
 * so it works after the screen that showed the last one is gone.
 */
public class RefreshDialog {

    private static RefreshDialog instance;

    private Dialog dialog;
    private Context owner;

    public static synchronized RefreshDialog getInstance() {
        if (instance == null) {
            instance = new RefreshDialog();
        }
        return instance;
    }

    public void showProcessDialog(Context context) {
        cancleShow();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        owner = context;
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Closes the dialog; nothing happens when none is showing.
     */
    public void cancleShow() {
        if (dialog == null) {
            return;
        }
        // A screen already destroyed took the dialog's window with it.
        boolean ownerGone = owner instanceof Activity && ((Activity) owner).isDestroyed();
        if (dialog.isShowing() && !ownerGone) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
    }
}
