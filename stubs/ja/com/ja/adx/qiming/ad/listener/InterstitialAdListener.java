// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface InterstitialAdListener {
    default void onAdReceive(InterstitialAdInfo ad) { }
    default void onAdExpose(InterstitialAdInfo ad) { }
    default void onAdClick(InterstitialAdInfo ad) { }
    default void onAdClose(InterstitialAdInfo ad) { }
    default void onVideoStart(InterstitialAdInfo ad) { }
    default void onVideoPause(InterstitialAdInfo ad) { }
    default void onVideoFinish(InterstitialAdInfo ad) { }
    default void onVideoError(InterstitialAdInfo ad) { }
    default void onAdFailed(Error error) { }
}
