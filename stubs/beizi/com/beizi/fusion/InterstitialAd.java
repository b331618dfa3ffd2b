// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class InterstitialAd {
    static final String NETWORK = "beizi";
    private final String slotId;
    private final InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String slotId, InterstitialAdListener listener, long timeoutMillis) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onAdFailed(-1);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void showAd(Activity activity) {
        loaded = false;
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onAdClick, listener::onAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onAdShown);
    }
}
