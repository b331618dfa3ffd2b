// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.nativeAd;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The media's native ad view: its first child is the media's own ad layout. */
public class AdbidNativeAdView extends FrameLayout {
    private AdbidNativeAd nativeAd;

    public AdbidNativeAdView(Context context) {
        super(context);
    }

    public View getAdContainer() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public void attachNativeAd(AdbidNativeAd ad) {
        nativeAd = ad;
        ad.setNativeView(this);
    }

    public void clear() {
        nativeAd = null;
        removeAllViews();
    }
}
