// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class KsInterstitialAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        default void onAdClicked() { }
        default void onAdShow() { }
        default void onAdClosed() { }
        default void onPageDismiss() { }
        default void onVideoPlayError(int code, int extra) { }
        default void onVideoPlayEnd() { }
        default void onVideoPlayStart() { }
        default void onSkippedAd() { }
    }

    KsInterstitialAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdNet.showOver(activity, view(activity));
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onAdShow();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onAdClosed();
            listener.onPageDismiss();
        }
    }
}
