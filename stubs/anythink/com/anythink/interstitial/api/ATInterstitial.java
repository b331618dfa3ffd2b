// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/** An interstitial shown as a dialog over the activity. */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo adInfo;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.check(placementId);
            if (error != null) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
                return;
            }
            adInfo = new ATAdInfo(placementId, ATStandIn.ecpm());
            if (listener != null) listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void show(Activity activity) {
        final ATAdInfo shown = adInfo;
        if (shown == null) {
            return;
        }
        adInfo = null;
        final Dialog dialog = new Dialog(activity);
        android.widget.TextView view = ATStandIn.placeholder(activity, "interstitial");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onInterstitialAdClicked(shown);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onInterstitialAdClose(shown);
        });
        dialog.show();
        if (listener != null) listener.onInterstitialAdShow(shown);
    }
}
