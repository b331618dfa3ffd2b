// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (complete, then reward); close ends it. */
public class RewardedVideoAd {
    static final String NETWORK = "beizi";
    private final String slotId;
    private final RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String slotId, RewardedVideoAdListener listener, long timeoutMillis, int orientation) {
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onRewardedVideoAdFailedToLoad(-1);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded();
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
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onRewardedVideoClick, listener::onRewardedVideoAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> {
            listener.onRewardedVideoAdShown();
            listener.onRewardedVideoComplete();
            listener.onRewarded();
        });
    }
}
