// Stand-in for ShapeLoading (com.mingle.widget.LoadingView): the loading indicator in the base
// layouts. The app only shows and hides it, so it is a spinner with a "loading" label.
package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText("加载中...");
        addView(label);
    }
}
