/*
 * Inflates the shared title-bar layout into this vertical LinearLayout and exposes setters for its
 * parts. The right text and right button stay as the layout declares them until a setter gives
 * them text, which also makes them visible. The back image does nothing until
 * enableLeftImageBackOnClick is called, and then it finishes whatever activity setActivity last
 * stored.
 */
package com.lanvaren.michat.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lanvaren.michat.R;

/**
 * The screens' title bar: a status-bar placeholder (getTopView) above a back image, a centred
 * title and two right controls, a text and a button, each hidden until it gets its text.
 */
public class TitleBar extends LinearLayout {

    private final View topView;
    private final ImageView backIv;
    private final TextView titleTv;
    private final TextView rightTv;
    private final Button rightBt;
    /**
     * Null until setActivity; the back image ignores taps while it is null.
     */
    private Activity activity;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this bar; the
        // findViewById calls below depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this, true);
        topView = findViewById(R.id.title_bar_top);
        backIv = findViewById(R.id.title_bar_back);
        titleTv = findViewById(R.id.title_bar_text);
        rightTv = findViewById(R.id.title_bar_right_text);
        rightBt = findViewById(R.id.title_bar_right_bt);
    }

    /**
     * The status-bar placeholder; the base screens set its height.
     */
    public View getTopView() {
        return topView;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The back image finishes the activity given to setActivity.
     */
    public void enableLeftImageBackOnClick() {
        // The activity is read at tap time, so setActivity may be called before or after this.
        backIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        titleTv.setText(resId);
    }

    /**
     * Setting text also shows the view; no method here hides it again, so an empty string still
     * leaves it visible.
     */
    public void setRightText(String text) {
        rightTv.setText(text);
        rightTv.setVisibility(VISIBLE);
    }

    /**
     * Only attaches the listener; the view stays hidden until setRightText is called.
     */
    public void setRightClick(OnClickListener listener) {
        rightTv.setOnClickListener(listener);
    }

    /**
     * Gives callers the view itself, for changes the setters here do not cover.
     */
    public TextView getRightText() {
        return rightTv;
    }

    /**
     * Like setRightText: the button becomes visible with its first text and stays visible.
     */
    public void setRightBtText(String text) {
        rightBt.setText(text);
        rightBt.setVisibility(VISIBLE);
    }

    public void setRightBtClick(OnClickListener listener) {
        rightBt.setOnClickListener(listener);
    }
}
