/*
 * Creates a native ad for the feed adapter contract and starts its load, while every query and
 * callback returns a fixed value or does nothing. isValid and isLoading always return false,
 * getEffectiveCPM returns 0 and getAdList returns null. Callers therefore get no ad data or events
 * from it.
 */
package com.quamenia.adapter.bz;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.beizi.fusion.BeiZis;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.quamenia.advert.FeedAdData;

import java.util.List;

public class FeedAdapter extends com.quamenia.adapter.FeedAdapter implements NativeAdListener {
    private NativeAd mNativeAd;
    public FeedAdapter(String posId) {
        super(posId);
    }

    @Override
    public void init(Context context, String appId, String appKey) {
        BeiZis.init(context, appId);
    }

    @Override
    public float getEffectiveCPM() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void loadAd(Context context) {
        // Requests an ad as wide as the screen in dp, with 0 passed as the height.
        Configuration configuration = context.getResources().getConfiguration();
        // Each load replaces mNativeAd with a new request for this position.
        mNativeAd = new NativeAd(context, mPosID, this, 5000, 1);
        mNativeAd.loadAd(configuration.screenWidthDp, (float) 0);
    }

    @Override
    public List<FeedAdData> getAdList() {
        return null;
    }

    @Override
    public void onAdLoaded(View adView) {

    }

    @Override
    public void onAdFailed(int errorCode) {

    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdClosed(View adView) {

    }
}
