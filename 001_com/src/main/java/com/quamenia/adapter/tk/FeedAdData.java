/*
 * Wraps an ATNativeAdView as one feed ad item; getAdView returns that view and render does
 * nothing, since FeedAdapter renders the view before wrapping it.
 */
package com.quamenia.adapter.tk;

import android.view.View;

import com.anythink.nativead.api.ATNativeAdView;

public class FeedAdData extends com.quamenia.advert.FeedAdData {
    /**
     * 广告视图
     */
    private final ATNativeAdView mAdvert;

    /**
     * 初始化
     *
     * @param ad 广告
     */
    public FeedAdData(final ATNativeAdView ad) {
        mAdvert = ad;
    }

    @Override
    public View getAdView() {
        return mAdvert;
    }

    @Override
    public void render() {

    }
}
