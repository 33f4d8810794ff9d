package com.lanvaren.michat.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Colours the first occurrence of a highlight inside a whole text.
 */
public class StringFormatUtil {
    private final Context context;
    private final String wholeStr;
    private final String highlightStr;
    private final int color;
    private SpannableStringBuilder result;

    public StringFormatUtil(Context context, String wholeStr, String highlightStr, @ColorRes int color) {
        this.context = context;
        this.wholeStr = wholeStr;
        this.highlightStr = highlightStr;
        this.color = color;
    }

    /** Returns this with the result built, or null when the highlight is empty or not in the text. */
    public StringFormatUtil fillColor() {
        if (TextUtils.isEmpty(wholeStr) || TextUtils.isEmpty(highlightStr)) return null;
        int start = wholeStr.indexOf(highlightStr);
        if (start < 0) return null;
        result = new SpannableStringBuilder(wholeStr);
        result.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), start,
                start + highlightStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
