// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.feed;

import android.app.Activity;

import com.yd.saas.rs.core.base.VlionLoadedAd;
import com.yd.saas.rs.core.config.VlionSlotConfig;

public class VlionFeedAd extends VlionLoadedAd {
    private final Activity activity;
    private VlionFeedListener listener;

    public VlionFeedAd(Activity activity, VlionSlotConfig config) {
        super(config);
        this.activity = activity;
    }

    public void setVlionFeedListener(VlionFeedListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        load(listener::onAdLoadSuccess,
                () -> listener.onAdRenderSuccess(config.creative(activity, listener::onAdExposure, listener::onAdClick, listener::onAdClose)),
                listener::onAdLoadFailure);
    }
}
