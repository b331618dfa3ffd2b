// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import stubs.adnet.AdNet;

public class KsLoadManager {
    Context context;

    public interface SplashScreenAdListener {
        default void onError(int code, String msg) { }
        default void onRequestResult(int adNumber) { }
        default void onSplashScreenAdLoad(KsSplashScreenAd ad) { }
    }

    public interface RewardVideoAdListener {
        default void onError(int code, String msg) { }
        default void onRequestResult(int adNumber) { }
        default void onRewardVideoResult(List<KsRewardVideoAd> ads) { }
        default void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) { }
    }

    public interface FullScreenVideoAdListener {
        default void onError(int code, String msg) { }
        default void onRequestResult(int adNumber) { }
        default void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads) { }
        default void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads) { }
    }

    public interface InterstitialAdListener {
        default void onError(int code, String msg) { }
        default void onRequestResult(int adNumber) { }
        default void onInterstitialAdLoad(List<KsInterstitialAd> ads) { }
    }

    public interface FeedAdListener {
        default void onError(int code, String msg) { }
        default void onFeedAdLoad(List<KsFeedAd> ads) { }
    }

    public interface DrawAdListener {
        default void onError(int code, String msg) { }
        default void onDrawAdLoad(List<KsDrawAd> ads) { }
    }

    public interface BannerAdListener {
        default void onError(int code, String msg) { }
        default void onBannerAdLoad(KsBannerAd ad) { }
        default void onRequestResult(int adNumber) { }
    }

    public interface NativeAdListener {
        default void onError(int code, String msg) { }
        default void onNativeAdLoad(List<KsNativeAd> ads) { }
    }

    private static String slot(KsScene scene) {
        return scene == null || scene.posId <= 0 ? "" : String.valueOf(scene.posId);
    }

    private interface Answer {
        void run(String slot, String error);
    }

    private void load(KsScene scene, Answer answer) {
        String slot = slot(scene);
        AdNet.event(StandInAd.NETWORK, "load", slot);
        String error = AdNet.error(slot);
        AdNet.post(() -> answer.run(slot, error));
    }

    private static <T> List<T> many(KsScene scene, java.util.function.Supplier<T> make) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) list.add(make.get());
        return list;
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            l.onRequestResult(1);
            l.onSplashScreenAdLoad(new KsSplashScreenAd(context, slot));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            List<KsRewardVideoAd> ads = many(scene, () -> new KsRewardVideoAd(context, slot));
            l.onRequestResult(ads.size());
            l.onRewardVideoResult(ads);
            l.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            List<KsFullScreenVideoAd> ads = many(scene, () -> new KsFullScreenVideoAd(context, slot));
            l.onRequestResult(ads.size());
            l.onFullScreenVideoResult(ads);
            l.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            List<KsInterstitialAd> ads = many(scene, () -> new KsInterstitialAd(context, slot));
            l.onRequestResult(ads.size());
            l.onInterstitialAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            l.onFeedAdLoad(many(scene, () -> new KsFeedAd(context, slot)));
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener l) {
        loadConfigFeedAd(scene, l);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            l.onDrawAdLoad(many(scene, () -> new KsDrawAd(context, slot)));
        });
    }

    public void loadBannerAd(KsScene scene, BannerAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            l.onRequestResult(1);
            l.onBannerAdLoad(new KsBannerAd(context, slot));
        });
    }

    /** A bidding token for the scene's slot, or "" when it has none. */
    public String getBidRequestTokenV2(KsScene scene) {
        String slot = slot(scene);
        return AdNet.error(slot) == null ? "ks-token-" + slot : "";
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        load(scene, (slot, error) -> {
            if (error != null) { l.onError(40003, error); return; }
            l.onNativeAdLoad(many(scene, () -> new KsNativeAd(context, slot)));
        });
    }
}
