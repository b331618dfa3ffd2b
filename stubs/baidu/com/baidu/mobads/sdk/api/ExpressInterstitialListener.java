// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    default void onADLoaded() { }
    default void onAdClick() { }
    default void onAdClose() { }
    default void onAdFailed(int code, String msg) { }
    default void onNoAd(int code, String msg) { }
    default void onADExposed() { }
    default void onADExposureFailed() { }
    default void onAdCacheSuccess() { }
    default void onAdCacheFailed() { }
    default void onVideoDownloadSuccess() { }
    default void onVideoDownloadFailed() { }
    default void onLpClosed() { }
}
