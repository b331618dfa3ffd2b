// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import android.content.Context;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

/** Loads on construction. */
public class SplashAd extends StandInAd {
    private final Context context;
    private final SplashAdListener listener;

    public SplashAd(Context context, String slotId, SplashAdListener listener) {
        super(slotId);
        this.context = context;
        this.listener = listener;
        fetch();
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded();
        listener.onAdCacheLoaded(true);
    }

    @Override
    void onFailed(int code) {
        listener.onAdFailedToLoad(code);
    }

    public void showAd(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        AdNet.show(container, AdNet.view(context, NETWORK, slotId, listener::onAdClicked, listener::onAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onAdShown);
    }
}
