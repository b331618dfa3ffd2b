/*
 * Wraps one YLH express feed view as the app's feed item: render passes straight to the view, and
 * getAdView returns that same view.
 */
package com.quamenia.adapter.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * @Description: Feed ad data.
 */
public class FeedAdData extends com.quamenia.advert.FeedAdData {

    private final NativeExpressADView mAdvert;

    public FeedAdData(NativeExpressADView advert) {
        mAdvert = advert;
    }

    @Override
    public void render() {
        mAdvert.render();
    }

    @Override
    public View getAdView() {
        return mAdvert;
    }
}
