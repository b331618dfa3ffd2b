// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.banner.api;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATStandIn;
import com.anythink.core.api.AdError;

/** A banner view: loads, then shows itself once attached to a window. */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;
    private ATAdInfo adInfo;
    private boolean shown;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ATStandIn.MAIN.post(() -> {
            AdError error = ATStandIn.check(placementId);
            if (error != null) {
                if (listener != null) listener.onBannerFailed(error);
                return;
            }
            adInfo = new ATAdInfo(placementId, ATStandIn.ecpm());
            removeAllViews();
            TextView view = ATStandIn.placeholder(getContext(), "banner");
            view.setOnClickListener(v -> {
                if (listener != null) listener.onBannerClicked(adInfo);
            });
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onBannerLoaded();
            if (getParent() != null) notifyShown();
        });
    }

    public void destroy() {
        listener = null;
        adInfo = null;
        removeAllViews();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(adInfo);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        notifyShown();
    }

    private void notifyShown() {
        if (!shown && adInfo != null && listener != null) {
            shown = true;
            listener.onBannerShow(adInfo);
        }
    }
}
