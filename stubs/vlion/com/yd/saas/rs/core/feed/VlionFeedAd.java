// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.feed;

import android.app.Activity;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionSlotConfig;

public class VlionFeedAd {
    private final Activity activity;
    private final VlionSlotConfig config;
    private VlionFeedListener listener;
    private boolean valid;

    public VlionFeedAd(Activity activity, VlionSlotConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void setVlionFeedListener(VlionFeedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        config.fetch(price -> {
            valid = true;
            listener.onAdLoadSuccess(price);
            listener.onAdRenderSuccess(config.creative(activity, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
        }, listener::onAdLoadFailure);
    }

    public boolean isAdValid() {
        return valid;
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
        config.winPrice(price);
    }

    public void destroy() {
        valid = false;
    }
}
