package com.quamenia.adapter.ag;

import android.view.View;

import com.quamenia.sdk.api.NativeAdData;

public class FeedAdData extends com.quamenia.advert.FeedAdData {
    private final NativeAdData mAdvert;

    public FeedAdData(NativeAdData nativeAdData) {
        mAdvert = nativeAdData;
    }

    @Override
    public View getAdView() {
        return mAdvert.getFeedView();
    }

    @Override
    public void render() {

    }
}
