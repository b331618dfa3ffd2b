// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api.interfaces;

import com.zm.fissionsdk.api.FissionSlot;

import java.util.List;

public interface IFissionLoadManager {
    interface SplashLoadListener {
        default void onError(int code, String msg) { }
        default void onLoad(List<IFissionSplash> ads) { }
        default void onMaterialCached() { }
        default void onMaterialCacheFailed(int code, String msg) { }
    }

    interface AsyncSplashLoadListener extends SplashLoadListener {
    }

    interface NativeLoadListener {
        default void onError(int code, String msg) { }
        default void onLoad(List<IFissionNative> ads) { }
    }

    interface DrawLoadListener {
        default void onError(int code, String msg) { }
        default void onLoad(List<IFissionDraw> ads) { }
    }

    interface InterstitialLoadListener {
        default void onError(int code, String msg) { }
        default void onLoad(List<IFissionInterstitial> ads) { }
        default void onMaterialCached() { }
        default void onMaterialCacheFailed(int code, String msg) { }
    }

    interface RewardVideoLoadListener {
        default void onError(int code, String msg) { }
        default void onLoad(List<IFissionRewardVideo> ads) { }
        default void onMaterialCached() { }
        default void onMaterialCacheFailed(int code, String msg) { }
    }

    void loadSplash(FissionSlot slot, SplashLoadListener l);

    void loadNative(FissionSlot slot, NativeLoadListener l);

    void loadDraw(FissionSlot slot, DrawLoadListener l);

    void loadInterstitial(FissionSlot slot, InterstitialLoadListener l);

    void loadRewardVideo(FissionSlot slot, RewardVideoLoadListener l);
}
