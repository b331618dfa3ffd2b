// Stand-in for the Baidu mobads SDK: called members only; ads are stubs.adnet placeholders.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stubs.adnet.AdNet;

public class RewardVideoAd extends StandInAd {
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        default void onAdShow() { }
        default void onAdClick() { }
        default void onAdClose(float playScale) { }
        default void onAdFailed(String msg) { }
        default void onVideoDownloadSuccess() { }
        default void onVideoDownloadFailed() { }
        default void playCompletion() { }
        default void onAdSkip(float playScale) { }
        default void onRewardVerify(boolean verify) { }
        default void onRewardVerify(boolean verify, Map<String, Object> extra) { }
        default void onAdLoaded() { }
    }

    public interface RewardAdInteractionListener extends RewardVideoAdListener {
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(context, adPlaceId);
        this.listener = listener;
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this(context, adPlaceId, listener);
    }

    public void setShowDialogOnSkip(boolean b) {
    }

    public void setUserId(String id) {
    }

    public void setExtraInfo(String info) {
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
        listener.onRewardVerify(true);
        listener.onRewardVerify(true, new HashMap<>());
        listener.onAdClose(1f);
    }
}
