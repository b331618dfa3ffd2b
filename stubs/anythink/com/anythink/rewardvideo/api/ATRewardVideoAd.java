// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/** A reward video shown as a dialog; the "video" ends and rewards at once. */
public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdInfo adInfo;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.check(placementId);
            if (error != null) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
                return;
            }
            adInfo = new ATAdInfo(placementId, ATStandIn.ecpm());
            if (listener != null) listener.onRewardedVideoAdLoaded();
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
        android.widget.TextView view = ATStandIn.placeholder(activity, "reward video");
        view.setOnClickListener(v -> {
            if (listener != null) listener.onRewardedVideoAdPlayClicked(shown);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onRewardedVideoAdClosed(shown);
        });
        dialog.show();
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(shown);
            listener.onRewardedVideoAdPlayEnd(shown);
            listener.onReward(shown);
        }
    }
}
