// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

public class KsSplashScreenAd extends StandInAd {
    private SplashScreenAdInteractionListener listener;

    public interface SplashScreenAdInteractionListener {
        default void onAdClicked() { }
        default void onAdShowError(int code, String msg) { }
        default void onAdShowEnd() { }
        default void onAdShowStart() { }
        default void onSkippedAd() { }
        default void onDownloadTipsDialogShow() { }
        default void onDownloadTipsDialogDismiss() { }
        default void onDownloadTipsDialogCancel() { }
    }

    KsSplashScreenAd(Context context, String slotId) {
        super(context, slotId);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        this.listener = listener;
        View v = AdNet.countdown(view(context));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> { if (listener != null) listener.onAdShowStart(); });
        return v;
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onSkippedAd();
            listener.onAdShowEnd();
        }
    }
}
