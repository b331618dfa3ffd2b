// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import com.fl.saas.config.exception.YdError;

public interface AdViewInterstitialListener {
    default void onAdReady() { }
    default void onAdDisplay() { }
    default void onAdClick(String url) { }
    default void onAdClosed() { }
    default void onAdFailed(YdError error) { }
}
