package com.quamenia.adsdk.zhaixinapi;

import android.app.Activity;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY full-screen video ad.
 */
public interface QuameNiaFullScreenVideo extends IAdBidding, IAdProvider {
    void showAd(Activity activity);
}
