package com.quamenia.adsdk.zhaixinapi;

import android.view.View;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY draw (vertical video) ad.
 */
public interface QuameNiaDraw extends IAdBidding, IAdProvider {
    View getAdView();
}
