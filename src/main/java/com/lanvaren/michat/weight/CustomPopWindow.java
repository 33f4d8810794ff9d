/*
 * Wraps one PopupWindow configured from a builder. The builder only collects the content view,
 * animation style and size, and create() builds the window from them at once, so builder calls
 * made afterwards do not change a window already created. Callers then show it, dismiss it or
 * listen for its dismissal through this wrapper.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow built with PopupWindowBuilder: content view, animation and size. It takes focus
 * and closes on a touch outside it.
 */
public class CustomPopWindow {

    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindowBuilder builder) {
        // The final true makes the window focusable, so it takes key input and Back closes it.
        popupWindow = new PopupWindow(builder.view, builder.width, builder.height, true);
        // A transparent background leaves only the content view visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // 0 means no style was set, so the default animation stays.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public void setmOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public static class PopupWindowBuilder {
        private View view;
        private int animationStyle;
        /**
         * Width and height stay 0 unless size() is called; they take pixels or LayoutParams
         * constants such as MATCH_PARENT.
         */
        private int width;
        private int height;

        /**
         * The context is that of the content view, which setView supplies.
         */
        public PopupWindowBuilder(Context context) {
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(this);
        }
    }
}
