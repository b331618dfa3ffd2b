// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.model.AdError;

import stubs.adnet.AdNet;

public class PtgSplashAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdTimeOver();

        void onRenderSuccess();

        void onRenderError(AdError error);

        void onDismiss(int closeType);
    }

    public PtgSplashAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return !destroyed && view == null;
    }

    public void showAd(ViewGroup container) {
        AdNet.show(container, view(container.getContext()));
        if (listener != null) listener.onRenderSuccess();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) listener.onDismiss(1);
    }

    @Override
    void shown() {
        if (listener != null) listener.onAdShow();
    }
}
