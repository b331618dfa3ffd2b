// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.interstitial;

import com.meishu.sdk.core.utils.AdError;

public interface InterstitialAdLoadListener {
    default void onLoadSuccess(InterstitialAd ad) { }
    default void onRenderSuccess(InterstitialAd ad) { }
    default void onLoadFail(AdError error) { }
    default void onAdFail(InterstitialAd ad, AdError error, int adType) { }
}
