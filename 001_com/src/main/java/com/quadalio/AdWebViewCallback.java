/*
 * Callback contract through which an ad web view registers and unregisters itself and forwards URL
 * overrides, request interception and load progress.
 */
package com.quadalio;

import android.webkit.WebResourceResponse;

public interface AdWebViewCallback {

    void addCallback(AdWebView adWebView);

    boolean shouldOverrideUrl(String url);

    WebResourceResponse shouldInterceptRequest(String url);

    void onProgressChanged(int newProgress);

    void removeCallback(AdWebView adWebView);
}
