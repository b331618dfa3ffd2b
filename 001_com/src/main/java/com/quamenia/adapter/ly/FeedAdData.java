/*
 * Wraps one native-express ad behind the shared FeedAdData type, so feed code can get its view and
 * start its rendering. Each call goes straight to the wrapped ad.
 */
package com.quamenia.adapter.ly;

import android.view.View;

import com.quamenia.adsdk.zhaixinapi.QuameNiaNativeExpress;

public class FeedAdData extends com.quamenia.advert.FeedAdData {

    private final QuameNiaNativeExpress mAdvert;

    public FeedAdData(QuameNiaNativeExpress ad) {
        mAdvert = ad;
    }

    @Override
    public View getAdView() {
        return mAdvert.getAdView();
    }

    @Override
    public void render() {
        mAdvert.render();
    }

}
