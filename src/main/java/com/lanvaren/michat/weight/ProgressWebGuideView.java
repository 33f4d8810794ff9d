package com.lanvaren.michat.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ProgressWebView of the guide and message-detail pages. Their server text may be a page
 * address or the page's HTML; HTML is shown as the page.
 */
public class ProgressWebGuideView extends ProgressWebView {

    public ProgressWebGuideView(Context context) {
        this(context, null);
    }

    public ProgressWebGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && url.matches("(?s)^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            super.loadUrl(url);
        } else {
            loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
}
