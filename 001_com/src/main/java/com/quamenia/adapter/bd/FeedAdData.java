package com.quamenia.adapter.bd;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressResponse;

/**
 * @Description: Feed ad data.
 */
public class FeedAdData extends com.quamenia.advert.FeedAdData {

    /**
     * Wraps one express response from FeedAdapter. getAdView returns its express view.
     */
    private final ExpressResponse mAdvert;

    public FeedAdData(ExpressResponse advert) {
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
