// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import stubs.adnet.AdNet;

public class TTRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        default void onAdShow() { }

        default void onAdVideoBarClick() { }

        default void onAdClose() { }

        default void onVideoComplete() { }

        default void onVideoError() { }

        default void onRewardVerify(boolean verify, int amount, String name, int code, String msg) { }

        default void onRewardArrived(boolean verify, int type, Bundle extra) { }

        default void onSkippedVideo() { }
    }

    TTRewardVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
        // Closing the placeholder counts as watching it to the end.
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }
    }
}
