package com.lanvaren.michat.weight;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvaren.michat.R;

/**
 * Post text folded to a few lines, with a "full text" / "collapse" toggle under it when the text
 * is longer. The owner keeps the state (setExpand) and hears each toggle (ExpandStatusListener).
 */
public class ExpandTextView extends LinearLayout {

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }

    private static final int FOLDED_LINES = 4;

    private final TextView contentText;
    private final TextView toggleText;
    private boolean expand;
    private ExpandStatusListener listener;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(14);
        contentText.setTextColor(0xFF333333);
        // UrlUtils marks addresses as URLSpans; they open only with a LinkMovementMethod.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        toggleText = new TextView(context);
        toggleText.setTextSize(14);
        toggleText.setTextColor(0xFF4A7BD0);
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpand(!expand);
                if (listener != null) {
                    listener.statusChange(expand);
                }
            }
        });
        addView(contentText);
        addView(toggleText);
        setExpand(false);
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        contentText.setMaxLines(expand ? Integer.MAX_VALUE : FOLDED_LINES);
        toggleText.setText(expand ? R.string.found_collapse : R.string.found_full_text);
    }

    public void setExpandStatusListener(ExpandStatusListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        contentText.setText(text);
        // The line count is known once the text is laid out.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                toggleText.setVisibility(contentText.getLineCount() > FOLDED_LINES ? VISIBLE : GONE);
            }
        });
    }
}
