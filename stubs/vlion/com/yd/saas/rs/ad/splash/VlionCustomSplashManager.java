// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.ad.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.rs.base.bid.VlionBiddingActionListener;
import com.yd.saas.rs.base.bid.VlionBiddingLoadListener;
import com.yd.saas.rs.base.javabean.VlionAdapterADConfig;

import stubs.adnet.AdNet;

/** Loads one splash for a network slot; the creative is a stubs.adnet placeholder. */
public class VlionCustomSplashManager {
    private final Context context;
    private final VlionAdapterADConfig config;
    private VlionBiddingActionListener actions;
    private View view;

    public VlionCustomSplashManager(Context context, VlionAdapterADConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setVlionBiddingActionListener(VlionBiddingActionListener listener) {
        actions = listener;
    }

    /** Answers the load (price, or the no-fill error), then renders the placeholder. */
    public void loadByToken(String requestId, VlionBiddingLoadListener listener) {
        String slot = config.getSlotID();
        String error = AdNet.error(slot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onAdLoadFailure(-1, error);
                return;
            }
            listener.onAdLoadSuccess((double) AdNet.price(slot));
            view = AdNet.view(context, "vlion", slot,
                    () -> { if (actions != null) actions.onAdClick(); },
                    () -> { if (actions != null) actions.onAdClose(); });
            if (actions != null) actions.onAdRenderSuccess(view);
        });
    }

    public void showSplash(Context context, ViewGroup container) {
        if (view == null || container == null) {
            if (actions != null) actions.onAdShowFailure(-1, "nothing to show");
            return;
        }
        AdNet.show(container, view);
        if (actions != null) actions.onAdExposure();
    }
}
