// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.fullscreenvideo;

import com.meishu.sdk.core.utils.AdErrorInfo;

public interface FullScreenAdEventListener {
    default void onAdReady(IFullScreenVideoAd ad) { }
    default void onAdExposure() { }
    default void onAdClicked() { }
    default void onAdClosed() { }
    default void onAdError(AdErrorInfo errorInfo) { }
}
