package com.quamenia.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Map;

/**
 * An AG interstitial ad, shown as a dialog over the activity.
 */
public class InterstitialAd {
    private final AdRequest request;
    private final InterstitialAdListener listener;
    private AdLoadTask.Ad ad;
    /** The loaded ad's price, kept once it is shown (its show tracker reports it). */
    private float price;

    public InterstitialAd(AdRequest request, InterstitialAdListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.load(request, "interstitial", new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdLoadTask.Ad loaded) {
                ad = loaded;
                price = loaded.price;
                listener.onInterstitialAdLoadSuccess();
                listener.onInterstitialAdLoadCached();
            }

            @Override
            public void onError(AdError error) {
                listener.onInterstitialAdLoadError(error);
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
            listener.onInterstitialAdShowError(AdError.ERROR_NOT_READY);
            return;
        }
        ad = null;
        Dialog dialog = new Dialog(activity);
        TextView view = AdViews.create(activity, shown);
        view.setOnClickListener(v -> {
            listener.onInterstitialAdClick();
            AdLoadTask.openPage(activity, shown);
        });
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onInterstitialAdClosed());
        dialog.show();
        listener.onInterstitialAdShow();
    }
}
