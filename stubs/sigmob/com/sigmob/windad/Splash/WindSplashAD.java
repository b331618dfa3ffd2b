// Stand-in for the Sigmob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.sigmob.windad.Splash;

import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

import stubs.adnet.AdNet;

public class WindSplashAD {
    static final String NETWORK = "sigmob";
    private final String slotId;
    private final WindSplashADListener listener;
    private boolean ready;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        this.slotId = request == null ? null : request.placementId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) {
                listener.onSplashAdLoadFail(new WindAdError(-1, error), slotId);
                return;
            }
            ready = true;
            listener.onSplashAdLoadSuccess(slotId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getEcpm() {
        return String.valueOf(AdNet.price(slotId));
    }

    public void show(ViewGroup container) {
        ready = false;
        AdNet.show(container, AdNet.view(container.getContext(), NETWORK, slotId,
                () -> listener.onSplashAdClick(slotId), () -> listener.onSplashAdClose(slotId)));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> listener.onSplashAdShow(slotId));
    }
}
