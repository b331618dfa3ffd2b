// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.adnet.AdNet;

/** Answers each load on the main thread from the stand-in network (stubs.adnet.AdNet). */
class StandInAdNative implements TTAdNative {
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    private static String load(AdSlot adSlot) {
        String slot = adSlot == null ? null : adSlot.getCodeId();
        AdNet.event(StandInAd.NETWORK, "load", slot);
        return AdNet.error(slot);
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        String error = load(adSlot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onSplashLoadFail(new CSJAdError(20001, error));
                return;
            }
            CSJSplashAd ad = new CSJSplashAd(context, adSlot.getCodeId());
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener) {
        String error = load(adSlot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, adSlot.getCodeId()));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        String error = load(adSlot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, adSlot.getCodeId());
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        String error = load(adSlot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onError(20001, error);
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(context, adSlot.getCodeId());
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }
}
