// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.splash.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;

import stubs.adnet.AdNet;

public class UMNSplashAd {
    static final String NETWORK = "UBiX";
    private final Context context;
    private final UMNSplashParams params;
    private UMNSplashListener listener;
    private boolean valid;

    public UMNSplashAd(Context context, UMNSplashParams params, UMNSplashListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    private String slotId() {
        return params == null ? null : params.slotId;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId());
        AdNet.post(() -> {
            String error = AdNet.error(slotId());
            if (listener == null) return;
            if (error != null) {
                listener.onError(new UMNError("-1", error));
            } else {
                valid = true;
                listener.onAdLoadSuccess(new UMNSplashInfo(slotId(), AdNet.price(slotId())));
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void show(ViewGroup container) {
        if (!valid) {
            if (listener != null) listener.showError(new UMNError("-2", "not loaded"));
            return;
        }
        valid = false;
        View view = AdNet.view(context, NETWORK, slotId(),
                () -> { if (listener != null) listener.onAdClicked(); },
                () -> { if (listener != null) listener.onAdDismiss(true); });
        AdNet.show(container, view);
        AdNet.event(NETWORK, "show", slotId());
        if (listener != null) listener.onAdExposure();
    }

    public void destroy() {
        valid = false;
        listener = null;
    }
}
