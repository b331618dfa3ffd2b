// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class KsFullScreenVideoAd extends StandInAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        default void onAdClicked() { }
        default void onPageDismiss() { }
        default void onVideoPlayError(int code, int extra) { }
        default void onVideoPlayEnd() { }
        default void onVideoPlayStart() { }
        default void onSkippedVideo() { }
    }

    KsFullScreenVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdNet.showOver(activity, view(activity));
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onVideoPlayStart();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        }
    }
}
