// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.interstitial;

import android.app.Activity;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

public class VlionInterstitialAd {
    private final VlionSlotConfig config;
    private VlionInterstitialListener listener;
    private boolean valid;

    public VlionInterstitialAd(Activity activity, VlionSlotConfig config) {
        this.config = config;
    }

    public void setVlionInterstitialListener(VlionInterstitialListener listener) {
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
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
        config.winPrice(price);
    }

    public void destroy() {
        valid = false;
    }
}
