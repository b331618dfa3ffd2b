// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

public class VlionSplashAd {
    private final VlionSlotConfig config;
    private VlionSplashListener listener;
    private boolean valid;

    public VlionSplashAd(Activity activity, VlionSlotConfig config) {
        this.config = config;
    }

    public void setVlionSplashListener(VlionSplashListener listener) {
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

    public void showAd(Context context, ViewGroup container) {
        valid = false;
        AdNet.show(container, config.creative(context, listener::onAdExposure, listener::onAdClick, listener::onAdClose));
    }

    public void notifyWinPrice(double price, VlionBidderSource source) {
        config.winPrice(price);
    }

    public void destroy() {
        valid = false;
    }
}
