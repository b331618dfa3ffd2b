// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.yd.saas.rs.base.adapter.VlionBidderSource;
import com.yd.saas.rs.core.config.VlionSlotConfig;

import stubs.adnet.AdNet;

/** The banner is a view: a load fills it with the placeholder creative. */
public class VlionBannerAd extends FrameLayout {
    private final VlionSlotConfig config;
    private VlionBannerListener listener;
    private boolean valid;

    public VlionBannerAd(Activity activity, VlionSlotConfig config) {
        super(activity);
        this.config = config;
    }

    public void setVlionBannerListener(VlionBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        config.fetch(price -> {
            valid = true;
            listener.onAdLoadSuccess(price);
            AdNet.show(this, config.creative(getContext(), listener::onAdExposure, listener::onAdClick, listener::onAdClose));
            listener.onAdRenderSuccess();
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
        removeAllViews();
    }
}
