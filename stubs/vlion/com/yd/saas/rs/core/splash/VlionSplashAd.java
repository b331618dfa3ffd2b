// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.saas.rs.core.base.VlionLoadedAd;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

public class VlionSplashAd extends VlionLoadedAd {
    private VlionSplashListener listener;

    public VlionSplashAd(Activity activity, VlionSlotConfig config) {
        super(config);
    }

    public void setVlionSplashListener(VlionSplashListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdLoadSuccess, listener::onAdRenderSuccess, listener::onAdLoadFailure);
    }

    public void showAd(Context context, ViewGroup container) {
        destroy(); // shown once
        AdNet.show(container, config.creative(context, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
    }
}
