// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.core.reward;

import android.app.Activity;

import com.quamenia.rs.base.adapter.VlionBidderSource;
import com.quamenia.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (start, complete, reward); close ends it. */
public class VlionRewardedVideoAd {
    private final VlionSlotConfig config;
    private VlionRewardVideoListener listener;
    private boolean valid;

    public VlionRewardedVideoAd(Activity activity, VlionSlotConfig config) {
        this.config = config;
    }

    public void setVlionRewardVideoListener(VlionRewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        config.fetch(price -> {
            valid = true;
            listener.onAdLoadSuccess(price);
            listener.onAdRenderSuccess();
        }, listener::onAdLoadFailure);
    }

    public boolean isAdValid() {
        return valid;
    }

    public void showAd(Activity activity) {
        valid = false;
        AdNet.showOver(activity, config.creative(activity, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
        AdNet.post(() -> {
            listener.onVideoStart();
            listener.onVideoCompleted();
            listener.onAdReward();
        });
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
        config.winPrice(price);
    }

    public void destroy() {
        valid = false;
    }
}
