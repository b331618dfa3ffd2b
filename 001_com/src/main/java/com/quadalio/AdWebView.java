package com.quadalio;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view an HTML ad is drawn in; its owner checks how much of it is visible.
 */
public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }
}
