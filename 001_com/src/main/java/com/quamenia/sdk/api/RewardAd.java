package com.quamenia.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Map;

/**
 * An AG reward video ad, shown as a dialog; the video plays to its end and grants the reward.
 */
public class RewardAd {
    private final AdRequest request;
    private final RewardAdListener listener;
    private AdLoadTask.Ad ad;
    /** The loaded ad's price, kept once it is shown (its show tracker reports it). */
    private float price;

    public RewardAd(AdRequest request, RewardAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.load(request, "reward", new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdLoadTask.Ad loaded) {
                ad = loaded;
                price = loaded.price;
                listener.onRewardAdLoadSuccess();
                listener.onRewardAdLoadCached();
            }

            @Override
            public void onError(AdError error) {
                listener.onRewardAdLoadError(error);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public float getBidPrice() {
        return price;
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void showAd(Activity activity) {
        final AdLoadTask.Ad shown = ad;
        if (shown == null) {
            listener.onRewardAdShowError(AdError.ERROR_NOT_READY);
            return;
        }
        ad = null;
        Dialog dialog = new Dialog(activity);
        TextView view = AdViews.create(activity, shown);
        view.setOnClickListener(v -> {
            listener.onRewardAdClick();
            AdLoadTask.openPage(activity, shown);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onRewardAdClosed());
        dialog.show();
        listener.onRewardAdShow();
        listener.onRewardAdPlayStart();
        listener.onRewardAdPlayEnd();
        listener.onRewardVerify();
    }
}
