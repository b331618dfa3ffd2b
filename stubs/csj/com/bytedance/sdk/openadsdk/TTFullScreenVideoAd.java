// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class TTFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        default void onAdShow() { }

        default void onAdVideoBarClick() { }

        default void onAdClose() { }

        default void onVideoComplete() { }

        default void onSkippedVideo() { }
    }

    TTFullScreenVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        ready = false;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onAdShow();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onVideoComplete();
            listener.onAdClose();
        }
    }
}
