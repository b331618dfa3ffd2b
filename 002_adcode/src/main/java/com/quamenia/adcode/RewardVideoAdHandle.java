package com.quamenia.adcode;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quamenia.adsdk.zhaixinapi.QuameNiaRewardVideo;

/**
 * An LY reward video, shown as a dialog; the engine's answer carries no video, so showing it
 * counts as played to its end and grants the reward.
 */
public class RewardVideoAdHandle extends UnionAdHandle implements QuameNiaRewardVideo {
    private AdInteractionListener listener;

    public RewardVideoAdHandle(LoadedAd ad) {
        super(ad);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showAd(Activity activity) {
        if (!isValid()) {
            return;
        }
        destroyed = true;
        Dialog dialog = new Dialog(activity);
        TextView view = ad.createView(activity);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
            ad.openPage(activity);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onReward("{\"rewardVerify\":true}");
        }
    }
}
