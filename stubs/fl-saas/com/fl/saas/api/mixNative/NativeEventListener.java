// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api.mixNative;

import com.fl.saas.config.exception.YdError;

public interface NativeEventListener {
    default void onAdImpressed(NativeAdView view) { }
    default void onAdClicked(NativeAdView view) { }
    default void onAdClose(NativeAdView view) { }
    default void onAdFailed(NativeAdView view, YdError error) { }
    default void onAdVideoStart(NativeAdView view) { }
    default void onAdVideoEnd(NativeAdView view) { }
    default void onAdVideoProgress(NativeAdView view, long progress) { }
}
