package com.quamenia.adapter.ks;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;

/**
 * @Description: Feed ad data.
 */
public class FeedAdData extends com.quamenia.advert.FeedAdData {

    /**
     * Wraps one feed ad from FeedAdapter. getAdView returns the view its last render gave.
     */
    private final KsFeedAd mAdvert;

    private View mAdView;

    public FeedAdData(KsFeedAd advert) {
        mAdvert = advert;
    }

    @Override
    public void render() {
        mAdvert.render(new KsFeedAd.AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View view) {
                mAdView = view;
            }

            @Override
            public void onAdRenderFailed(int code, String msg) {
            }
        });
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
