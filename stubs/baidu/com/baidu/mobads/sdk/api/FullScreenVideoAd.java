// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class FullScreenVideoAd extends StandInAd {
    private final FullScreenVideoAdListener listener;

    public interface FullScreenVideoAdListener {
        default void onAdShow() { }
        default void onAdClick() { }
        default void onAdClose(float playScale) { }
        default void onAdFailed(String msg) { }
        default void onVideoDownloadSuccess() { }
        default void onVideoDownloadFailed() { }
        default void playCompletion() { }
        default void onAdSkip(float playScale) { }
        default void onAdLoaded() { }
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        super(context, adPlaceId);
        this.listener = listener;
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void load() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        shown = true;
        AdNet.showOver((Activity) context, view());
        AdNet.event(NETWORK, "show", slotId);
        listener.onAdShow();
    }

    public void show(Activity activity) {
        show();
    }

    @Override
    void clicked() {
        listener.onAdClick();
    }

    @Override
    void closed() {
        listener.playCompletion();
        listener.onAdClose(1f);
    }
}
