package com.quadalio.utils;

import android.webkit.WebView;

/**
 * WebView hardening shared by the SDK's web views.
 */
public class SysTools {

    /** Removes the JavaScript interfaces older system WebViews add on their own. */
    public static void removeJsInterfaceCAICT(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
