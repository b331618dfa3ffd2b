// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

public class KsDrawAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        default void onAdClicked() { }
        default void onAdShow() { }
        default void onVideoPlayStart() { }
        default void onVideoPlayPause() { }
        default void onVideoPlayResume() { }
        default void onVideoPlayEnd() { }
        default void onVideoPlayError() { }
    }

    KsDrawAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public View getDrawView(Context context) {
        View v = view(context);
        AdNet.post(() -> { if (listener != null) listener.onAdShow(); });
        return v;
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }
}
