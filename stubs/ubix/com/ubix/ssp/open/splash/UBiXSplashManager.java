// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ubix.ssp.open.AdError;

import stubs.adnet.AdNet;

public class UBiXSplashManager {
    static final String NETWORK = "UBiX";
    private Context context;
    private String slotId;
    private UBiXSplashAdListener listener;
    private boolean loaded;

    public void loadSplashAd(Context context, String slotId, UBiXSplashAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    /** A bidding token for the slot, or "" when it has none. */
    public String getBiddingToken() {
        return AdNet.error(slotId) == null ? "ubix-token-" + slotId : "";
    }

    /** Loads with the winning bid's ad markup. */
    public void loadBiddingAd(String adm) {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) {
                loaded = false;
                if (listener != null) listener.onAdLoadFailed(new AdError(-1, error));
            } else {
                loaded = true;
                if (listener != null) listener.onAdLoadSucceed();
            }
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAd(ViewGroup container) {
        if (!loaded) {
            if (listener != null) listener.onAdExposeFailed(new AdError(-2, "not loaded"));
            return;
        }
        View view = AdNet.view(context == null ? container.getContext() : context, NETWORK, slotId,
                () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onAdSkipped(); if (listener != null) listener.onAdClosed(); });
        AdNet.show(container, view);
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onAdExposed();
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
