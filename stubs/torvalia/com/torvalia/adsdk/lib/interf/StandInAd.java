// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.model.AdBidLossReason;

import stubs.adnet.AdNet;

/** What every Ptg ad shares: its slot, price, loss notice and placeholder view. */
public abstract class StandInAd {
    static final String NETWORK = "ptg";
    final Context context;
    final String slotId;
    View view;
    boolean destroyed;

    StandInAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    /** The placeholder creative; being attached is exposure. */
    View view(Context c) {
        if (view == null) {
            view = AdNet.view(c, NETWORK, slotId, this::clicked, this::closed);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdNet.event(NETWORK, "show", slotId);
                    shown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    abstract void clicked();

    abstract void closed();

    abstract void shown();

    public int getEcpm() {
        return AdNet.price(slotId);
    }

    public void notifyBidLoss(AdBidLossReason reason) {
        AdNet.event(NETWORK, "loss", slotId);
    }

    public void destroy() {
        destroyed = true;
        if (view != null) AdNet.detach(view);
    }
}
