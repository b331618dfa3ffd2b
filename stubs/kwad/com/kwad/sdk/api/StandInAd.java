// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import stubs.adnet.AdNet;

/** What every loaded Kuaishou ad shares: slot, placeholder view, price and win/loss notices. */
abstract class StandInAd {
    static final String NETWORK = "ks";
    final Context context;
    final String slotId;
    private View view;

    StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    View view(Context c) {
        if (view == null) view = AdNet.view(c == null ? context : c, NETWORK, slotId, this::clicked, this::closed);
        return view;
    }

    void clicked() { }

    void closed() { }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void setBidEcpm(int ecpm) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void setBidEcpm(long ecpm, long lossEcpm) {
        AdNet.event(NETWORK, "win", slotId);
    }

    public void reportAdExposureFailed(int code, AdExposureFailedReason reason) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public boolean isAdEnable() {
        return true;
    }
}
