// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

public class SplashAd {
    static final String NETWORK = "beizi";
    private final Context context;
    private final String slotId;
    private final AdListener listener;
    private boolean loaded;

    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightDp) {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onAdFailedToLoad(-1);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void show(ViewGroup container) {
        if (!loaded) return;
        loaded = false;
        AdNet.show(container, AdNet.view(context, NETWORK, slotId, listener::onAdClicked, listener::onAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onAdShown);
    }
}
