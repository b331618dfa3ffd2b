/*
 * Activity holding a WebView that, on destroy, is destroyed and cleared before the base activity
 * tears down.
 */
package com.quamenia.ui;

import android.webkit.WebView;

import com.quamenia.ad.BaseActivity2;

public class WebViewActivity extends BaseActivity2 {
    public WebView webView;
    public static final int defaultState = 0;

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
