// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class InterstitialAd extends StandInAd {
    private final InterstitialAdListener listener;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener) {
        super(slotId);
        this.listener = listener;
    }

    public void loadAd() {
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

    public void show(Activity activity) {
        loaded = false;
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onAdClicked, listener::onAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onAdShown);
    }
}
