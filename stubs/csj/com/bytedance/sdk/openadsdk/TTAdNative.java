// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {
    interface CSJSplashAdListener {
        default void onSplashLoadSuccess(CSJSplashAd ad) { }

        default void onSplashLoadFail(CSJAdError error) { }

        default void onSplashRenderSuccess(CSJSplashAd ad) { }

        default void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) { }
    }

    interface NativeExpressAdListener {
        default void onError(int code, String msg) { }

        default void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) { }
    }

    interface FullScreenVideoAdListener {
        default void onError(int code, String msg) { }

        default void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) { }

        default void onFullScreenVideoCached() { }

        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) { }
    }

    interface RewardVideoAdListener {
        default void onError(int code, String msg) { }

        default void onRewardVideoAdLoad(TTRewardVideoAd ad) { }

        default void onRewardVideoCached() { }

        default void onRewardVideoCached(TTRewardVideoAd ad) { }
    }

    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);
}
