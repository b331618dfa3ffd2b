// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class ExpressInterstitialAd extends StandInAd {
    private ExpressInterstitialListener listener;
    private InterstitialAdDislikeListener dislikeListener;

    public interface InterstitialAdDislikeListener {
        default void interstitialAdDislikeClick() { }
    }

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(context, adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdDislikeListener(InterstitialAdDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void load() {
        String error = startLoad();
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onNoAd(3040001, error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show() {
        show((Activity) context);
    }

    public void show(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onADExposed();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick();
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdClose();
    }
}
