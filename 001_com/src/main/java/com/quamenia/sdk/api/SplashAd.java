package com.quamenia.sdk.api;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

/**
 * An AG splash ad: loads its material, then shows it in a container until tapped or its 5-second
 * countdown ends.
 */
public class SplashAd {
    private final AdRequest request;
    private final SplashAdListener listener;
    private AdLoadTask.Ad ad;
    /** The loaded ad's price, kept once it is shown (its show tracker reports it). */
    private float price;

    public SplashAd(AdRequest request, SplashAdListener listener, long timeoutMs) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.load(request, "splash", new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdLoadTask.Ad loaded) {
                ad = loaded;
                price = loaded.price;
                listener.onAdLoadSuccess();
                listener.onAdCacheSuccess();
            }

            @Override
            public void onError(AdError error) {
                listener.onSplashAdLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    /** eCPM in cents. */
    public float getBidPrice() {
        return price;
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public void showAd(final ViewGroup container) {
        final AdLoadTask.Ad shown = ad;
        if (shown == null || container == null) {
            listener.onSplashAdShowError(AdError.ERROR_NOT_READY);
            return;
        }
        ad = null;
        final TextView view = AdViews.create(container.getContext(), shown);
        view.setOnClickListener(v -> {
            listener.onSplashAdClick();
            AdLoadTask.openPage(v.getContext(), shown);
            container.removeView(view);
            listener.onSplashAdClose(false);
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdShow();
        view.postDelayed(() -> {
            if (view.getParent() == container) {
                container.removeView(view);
                listener.onSplashAdClose(false);
            }
        }, 5000L);
    }
}
