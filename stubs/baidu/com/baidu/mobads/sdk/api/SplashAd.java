// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

public class SplashAd extends StandInAd {
    private final SplashAdListener listener;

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

    public void loadAndShow(ViewGroup container) {
        load();
        AdNet.post(() -> { if (loaded) show(container); });
    }

    public void show(ViewGroup container) {
        shown = true;
        AdNet.show(container, view());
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
