// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

import android.view.View;

import java.util.List;

/** Binds a native ad's material and events to the media's views. */
public interface AdbidNativeBinding {
    void bindView(AdbidNativeAd ad, AdbidNativeAdView nativeAdView, List<View> clickViews, View creativeView);
}
