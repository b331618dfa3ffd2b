// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.reward;

import android.app.Activity;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionSlotConfig;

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
