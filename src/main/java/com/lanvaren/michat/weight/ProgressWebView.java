/*
 * Shows web pages with a thin horizontal loading bar across the top of the page area. The
 * constructor adds the bar as a child view, turns on JavaScript and DOM storage, and installs a
 * chrome client whose progress callback both fills the bar and hides it once loading reaches 100.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge, for outside pages (the customer-service
 * chat): JavaScript and DOM storage on, links open inside the view.
 */
public class ProgressWebView extends WebView {

    /**
     * Child of the WebView itself, so it sits over the page content; its progress runs 0 to 100 as
     * the chrome client reports it.
     */
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView's LayoutParams take an x and y, here 0 and 0, which pins the bar to the
        // top-left; its height is 3 dp in pixels, for example 9 px at density 3.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(progressBar);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes link navigations load in this view rather than being handed
        // to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar reappears as soon as a new load reports less than 100, so each
                // navigation shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
