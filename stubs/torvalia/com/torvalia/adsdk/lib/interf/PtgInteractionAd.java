// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.model.AdError;

import stubs.adnet.AdNet;

public class PtgInteractionAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onRenderError(AdError error);

        void onAdDismiss();
    }

    public PtgInteractionAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return !destroyed && view == null;
    }

    public void showInteractionAd(Activity activity) {
        AdNet.showOver(activity, view(activity));
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdDismiss();
    }

    @Override
    void shown() {
        if (listener != null) listener.onAdShow();
    }
}
