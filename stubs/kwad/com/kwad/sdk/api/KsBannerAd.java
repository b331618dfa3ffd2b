// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

public class KsBannerAd extends StandInAd {
    private BannerAdInteractionListener listener;

    public interface BannerAdInteractionListener {
        default void onAdClicked() { }
        default void onAdShow() { }
        default void onAdClose() { }
        default void onAdShowError(int code, String msg) { }
    }

    KsBannerAd(Context context, String slotId) {
        super(context, slotId);
    }

    public View getView(Context context, BannerAdInteractionListener listener, KsAdVideoPlayConfig config) {
        this.listener = listener;
        View v = view(context);
        AdNet.post(() -> { if (listener != null) listener.onAdShow(); });
        return v;
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdClose();
    }
}
