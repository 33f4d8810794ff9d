package com.lanvaren.michat.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

/**
 * Marks the web addresses in a text as URLSpans. They open on a tap only in a TextView with a
 * LinkMovementMethod.
 */
public class UrlUtils {
    public static CharSequence formatUrlString(String text) {
        SpannableString result = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // A bare "www.x.com" gets a scheme so the span can open it.
            if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
                url = "http://" + url;
            }
            result.setSpan(new URLSpan(url), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
