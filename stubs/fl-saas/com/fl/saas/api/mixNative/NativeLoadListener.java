// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api.mixNative;

import com.fl.saas.config.exception.YdError;

public interface NativeLoadListener {
    default void onNativeAdLoaded(NativeAd ad) { }
    default void onAdFailed(YdError error) { }
}
