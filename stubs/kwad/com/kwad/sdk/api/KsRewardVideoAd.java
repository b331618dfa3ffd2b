// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class KsRewardVideoAd extends StandInAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        default void onAdClicked() { }
        default void onPageDismiss() { }
        default void onVideoPlayError(int code, int extra) { }
        default void onVideoPlayEnd() { }
        default void onVideoSkipToEnd(long playDuration) { }
        default void onVideoPlayStart() { }
        default void onRewardVerify() { }
        default void onRewardStepVerify(int taskType, int currentTaskStatus) { }
        default void onExtraRewardVerify(int extraRewardType) { }
    }

    KsRewardVideoAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
        listener = l;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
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
            listener.onRewardVerify();
            listener.onPageDismiss();
        }
    }
}
