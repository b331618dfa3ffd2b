package com.quadalio.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * The landing page screen: a WebView showing the url the activity was started with ("adview_url").
 */
public class AdViewLandPageModel {
    public final Activity activity;
    public final WebView webView;

    public AdViewLandPageModel(Activity activity) {
        this.activity = activity;
        this.webView = new WebView(activity);
        activity.setContentView(webView);
        String url = activity.getIntent() == null ? null : activity.getIntent().getStringExtra("adview_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
