// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

public class KsFeedAd extends StandInAd {
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        default void onAdClicked() { }
        default void onAdShow() { }
        default void onDislikeClicked() { }
        default void onDownloadTipsDialogShow() { }
        default void onDownloadTipsDialogDismiss() { }
    }

    public interface AdRenderListener {
        default void onAdRenderSuccess(View view) { }
        default void onAdRenderFailed(int code, String msg) { }
    }

    KsFeedAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public void setVideoSoundEnable(boolean b) { }

    public void setVideoPlayConfig(KsAdVideoPlayConfig c) { }

    public View getFeedView(Context context) {
        View v = view(context);
        AdNet.post(() -> { if (listener != null) listener.onAdShow(); });
        return v;
    }

    public void render(AdRenderListener l) {
        View v = getFeedView(context);
        AdNet.post(() -> l.onAdRenderSuccess(v));
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) listener.onDislikeClicked();
    }
}
