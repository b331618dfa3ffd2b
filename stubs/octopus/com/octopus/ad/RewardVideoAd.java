// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (complete, then reward); close ends it. */
public class RewardVideoAd extends StandInAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String slotId, RewardVideoAdListener listener) {
        super(slotId);
        this.listener = listener;
    }

    public void loadAd() {
        fetch();
    }

    @Override
    void onLoaded() {
        listener.onRewardVideoAdLoaded();
        listener.onRewardVideoCached(true);
    }

    @Override
    void onFailed(int code) {
        listener.onRewardVideoAdFailedToLoad(code);
    }

    public void show(Activity activity) {
        loaded = false;
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onRewardVideoAdClicked, listener::onRewardVideoAdClosed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> {
            listener.onRewardVideoAdShown();
            listener.onRewardVideoAdComplete();
            listener.onRewarded(new RewardItem());
        });
    }
}
