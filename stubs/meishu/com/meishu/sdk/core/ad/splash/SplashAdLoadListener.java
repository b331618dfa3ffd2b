// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdError;

public interface SplashAdLoadListener {
    default void onLoadSuccess(ISplashAd ad) { }
    default void onRenderSuccess(ISplashAd ad) { }
    default void onLoadFail(AdError error) { }
    default void onAdFail(ISplashAd ad, AdError error, int adType) { }
}
