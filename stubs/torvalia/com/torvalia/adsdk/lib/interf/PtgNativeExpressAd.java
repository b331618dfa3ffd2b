// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.interf;

import android.content.Context;
import android.view.View;

import com.torvalia.adsdk.lib.model.AdError;

public class PtgNativeExpressAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onRenderSuccess(View adView);

        void onRenderFail(AdError error);

        void onAdDismiss();
    }

    public PtgNativeExpressAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view(context);
    }

    public void render() {
        View v = view(context);
        if (listener != null) listener.onRenderSuccess(v);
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
