// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.torvalia.adsdk.lib.model.AdError;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (start, complete, reward); close ends it. */
public class PtgRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoProgressUpdate(long current, long duration);

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError(int code, String msg);

        void onRenderError(AdError error);

        void onRewardVerify(boolean rewardVerify, Bundle bundle);
    }

    public PtgRewardVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return !destroyed && view == null;
    }

    public void showRewardVideoAd(Activity activity) {
        AdNet.showOver(activity, view(activity));
        AdNet.post(() -> {
            if (listener == null) return;
            listener.onVideoStart();
            listener.onVideoComplete();
            listener.onRewardVerify(true, new Bundle());
        });
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdClose();
    }

    @Override
    void shown() {
        if (listener != null) listener.onAdShow();
    }
}
