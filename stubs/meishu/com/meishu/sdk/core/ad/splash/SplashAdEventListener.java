// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.splash;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface SplashAdEventListener {
    default void onAdReady(ISplashAd ad) { }
    default void onAdExposure() { }
    default void onAdClicked() { }
    default void onAdClosed() { }
    default void onAdSkip(ISplashAd ad) { }
    default void onAdTick(long l) { }
    default void onAdTimeOver(ISplashAd ad) { }
    default void onAdError(AdErrorInfo errorInfo) { }
}
