// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import android.view.View;

import com.fl.saas.config.exception.YdError;

public interface AdViewBannerListener {
    default void onReceived(View view) { }
    default void onAdExposure() { }
    default void onAdFailed(YdError error) { }
    default void onAdClick(String url) { }
    default void onClosed() { }
}
