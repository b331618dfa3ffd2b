// Stand-in for the QiMing ADX (ja) SDK internals the repo's com/ja fragments use: called members only.
package com.ja.adx.qiming.internal;

import android.app.Activity;
import android.webkit.WebView;

public class WebLifecycleUtil {
    public static void attach(WebView webView, JsBridge jsBridge, WebPlugin webPlugin, Activity activity) { }

    public static void destroy(WebView webView) {
        if (webView != null) webView.destroy();
    }
}
