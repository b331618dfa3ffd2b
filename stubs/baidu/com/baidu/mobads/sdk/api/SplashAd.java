// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

public class SplashAd extends StandInAd {
    private SplashAdListener listener;
    private SplashAdDownloadDialogListener downloadDialogListener;

    public interface SplashAdDownloadDialogListener {
        default void adDownloadWindowShow() { }

        default void adDownloadWindowClose() { }

        default void onADPermissionShow() { }

        default void onADPermissionClose() { }

        default void onADPrivacyLpShow() { }

        default void onADPrivacyLpClose() { }

        default void onADFunctionLpShow() { }

        default void onADFunctionLpClose() { }
    }

    public interface SplashCardAdListener {
        default void onCardShow() { }

        default void onCardClick() { }

        default void onCardClose() { }
    }

    public SplashAd(Context context, String adPlaceId, SplashAdListener listener) {
        super(context, adPlaceId);
        this.listener = listener;
    }

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashAdListener listener) {
        this(context, adPlaceId, listener);
    }

    public void load() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public SplashAdListener getListener() {
        return listener;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public SplashAdDownloadDialogListener getDownloadDialogListener() {
        return downloadDialogListener;
    }

    public void setDownloadDialogListener(SplashAdDownloadDialogListener listener) {
        downloadDialogListener = listener;
    }

    /** A bidding token for the slot, or "" when it has none. */
    public String getBiddingToken() {
        return AdNet.error(slotId) == null ? "baidu-token-" + slotId : "";
    }

    /** Loads with the winning bid's ad id. */
    public void loadBiddingAd(String adm) {
        load();
    }

    /** The stand-in has no splash card after the ad. */
    public boolean hasSplashCardView() {
        return false;
    }

    public void showSplashCardView(android.app.Activity activity, SplashCardAdListener listener) {
    }

    public void loadAndShow(ViewGroup container) {
        load();
        AdNet.post(() -> { if (loaded) show(container); });
    }

    public void show(ViewGroup container) {
        shown = true;
        AdNet.show(container, AdNet.countdown(view()));
        AdNet.event(NETWORK, "show", slotId);
        listener.onAdPresent();
        listener.onAdExposed();
    }

    @Override
    void clicked() {
        listener.onAdClick();
    }

    @Override
    void closed() {
        listener.onAdSkip();
        listener.onAdDismissed();
    }
}
