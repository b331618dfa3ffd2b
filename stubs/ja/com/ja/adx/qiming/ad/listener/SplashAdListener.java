// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.SplashAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface SplashAdListener {
    default void onAdReceive(SplashAdInfo ad) { }
    default void onAdExpose(SplashAdInfo ad) { }
    default void onAdClick(SplashAdInfo ad) { }
    default void onAdSkip(SplashAdInfo ad) { }
    default void onAdClose(SplashAdInfo ad) { }
    default void onAdTick(long millisUntilFinished) { }
    default void onAdFailed(Error error) { }
}
