// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

import com.yd.saas.hm.media.AdbidAdInfo;

public interface AdbidNativeEventListener {
    void onAdClose(AdbidNativeAdView nativeView);

    void onImpression(AdbidNativeAdView nativeView, AdbidAdInfo adInfo);

    void onNativeAdClick(AdbidNativeAdView nativeView, AdbidAdInfo adInfo);
}
