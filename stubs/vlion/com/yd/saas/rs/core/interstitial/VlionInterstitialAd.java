// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.interstitial;

import android.app.Activity;

import com.yd.saas.rs.core.base.VlionLoadedAd;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

public class VlionInterstitialAd extends VlionLoadedAd {
    private VlionInterstitialListener listener;

    public VlionInterstitialAd(Activity activity, VlionSlotConfig config) {
        super(config);
    }

    public void setVlionInterstitialListener(VlionInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdLoadSuccess, listener::onAdRenderSuccess, listener::onAdLoadFailure);
    }

    public void showAd(Activity activity) {
        destroy(); // shown once
        AdNet.showOver(activity, config.creative(activity, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
    }
}
