// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

public interface SplashAdListener {
    default void onADLoaded() { }
    default void onAdFailed(String msg) { }
    default void onAdPresent() { }
    default void onAdDismissed() { }
    default void onAdClick() { }
    default void onAdExposed() { }
    default void onAdSkip() { }
    default void onLpClosed() { }
    default void onAdCacheSuccess() { }
    default void onAdCacheFailed() { }
}
