/*
 * Wraps one quadalio NativeAd as a feed item, optionally paired with a view that FeedAdapter
 * builds for ads lacking their own native view.
 */
package com.quamenia.adapter.ky;

import android.view.View;

import com.quadalio.open.NativeAd;

public class FeedAdData extends com.quamenia.advert.FeedAdData {


    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_DATA = 2;
    private final NativeAd mAdvert;
    /**
     * Null when the one-argument constructor is used, which FeedAdapter does for ads that carry
     * their own native view; getAdView then returns null.
     */
    private View mAdView;

    public FeedAdData(NativeAd advert, View view) {
        mAdvert = advert;
        mAdView = view;
    }

    public NativeAd getNativeAd() {
        return mAdvert;
    }

    @Override
    public void render() {
        // Renders only ads that have their own native view, passing no interaction listener.
        if (null != mAdvert.getNativeView()) {
            mAdvert.renderExpressNativeAd(null);
        }
    }

    public FeedAdData(NativeAd advert) {
        mAdvert = advert;
    }

    @Override
    public View getAdView() {
        return mAdView;
    }

    public final static int LIST_COUNT = 30;

}
