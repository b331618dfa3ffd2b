package com.quamenia.adapter.csj;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * @Description: Feed ad data.
 */
public class FeedAdData extends com.quamenia.advert.FeedAdData {

    /**
     * Wraps one express ad from FeedAdapter. getAdView returns its express view.
     */
    private final TTNativeExpressAd mAdvert;

    public FeedAdData(TTNativeExpressAd advert) {
        mAdvert = advert;
    }

    @Override
    public void render() {
        mAdvert.render();
    }

    @Override
    public View getAdView() {
        return mAdvert.getExpressAdView();
    }
}
