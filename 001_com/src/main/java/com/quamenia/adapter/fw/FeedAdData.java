/*
 * Holds one loaded native express feed ad together with the view the SDK delivers on render
 * success, so callers can trigger rendering and then fetch that view.
 */
package com.quamenia.adapter.fw;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;

public class FeedAdData extends com.quamenia.advert.FeedAdData {

    private final PtgNativeExpressAd mAdvert;
    private View mAdView;

    public FeedAdData(PtgNativeExpressAd advert) {
        this.mAdvert = advert;
    }

    public float getEffectiveCPM() {
        try {
            return mAdvert.getEcpm();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void render() {
        if (mAdvert != null) {
            mAdvert.render();
        }
    }

    @Override
    public View getAdView() {
        // Returns null until the adapter's render-success callback calls setAdView.
        return mAdView;
    }

    public void setAdView(View adView) {
        this.mAdView = adView;
    }
}
