// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo adInfo;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.check(placementId);
            if (error != null) {
                listener.onNoAdError(error);
            } else {
                adInfo = new ATAdInfo(placementId, ATStandIn.ecpm());
                listener.onAdLoaded(false);
            }
        });
    }

    public boolean isAdReady() {
        return adInfo != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo shown = adInfo;
        if (shown == null) {
            return;
        }
        adInfo = null;
        final TextView view = ATStandIn.placeholder(activity, "splash");
        view.setOnClickListener(v -> {
            listener.onAdClick(shown);
            container.removeView(view);
            listener.onAdDismiss(shown, new ATSplashAdExtraInfo());
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(shown);
    }
}
