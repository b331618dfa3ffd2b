// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.reward;

import android.app.Activity;

import com.yd.saas.rs.core.base.VlionLoadedAd;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (start, complete, reward); close ends it. */
public class VlionRewardedVideoAd extends VlionLoadedAd {
    private VlionRewardVideoListener listener;

    public VlionRewardedVideoAd(Activity activity, VlionSlotConfig config) {
        super(config);
    }

    public void setVlionRewardVideoListener(VlionRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdLoadSuccess, listener::onAdRenderSuccess, listener::onAdLoadFailure);
    }

    public void showAd(Activity activity) {
        destroy(); // shown once
        AdNet.showOver(activity, config.creative(activity, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
        AdNet.post(() -> {
            listener.onVideoStart();
            listener.onVideoCompleted();
            listener.onAdReward();
        });
    }
}
