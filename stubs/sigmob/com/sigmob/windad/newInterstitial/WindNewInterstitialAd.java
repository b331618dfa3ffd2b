// Stand-in for the Sigmob ad SDK: called members only; ads are stubs.adnet placeholders.
package com.sigmob.windad.newInterstitial;

import android.app.Activity;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAds;

import java.util.Map;

import stubs.adnet.AdNet;

/** Shows over the activity resumed last (see WindAds); with none, show answers a show error. */
public class WindNewInterstitialAd {
    static final String NETWORK = "sigmob";
    private final String slotId;
    private WindNewInterstitialAdListener listener;
    private boolean ready;

    public WindNewInterstitialAd(WindNewInterstitialAdRequest request) {
        this.slotId = request == null ? null : request.placementId;
    }

    public void setWindNewInterstitialAdListener(WindNewInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) {
                listener.onInterstitialAdLoadError(new WindAdError(-1, error), slotId);
                return;
            }
            ready = true;
            listener.onInterstitialAdLoadSuccess(slotId);
            listener.onInterstitialAdPreLoadSuccess(slotId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getEcpm() {
        return String.valueOf(AdNet.price(slotId));
    }

    public void show(Map<String, Object> options) {
        Activity activity = WindAds.sharedAds().resumedActivity();
        if (!ready || activity == null) {
            listener.onInterstitialAdShowError(new WindAdError(-2, "not ready"), slotId);
            return;
        }
        ready = false;
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId,
                () -> listener.onInterstitialAdClicked(slotId), () -> listener.onInterstitialAdClosed(slotId)));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> listener.onInterstitialAdShow(slotId));
    }
}
