package com.quamenia.sdk.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.sdk.AdGainSdk;

import java.util.Map;

/**
 * An AG banner ad: its view shows once attached; a tap opens the ad's page, the close mark
 * removes it.
 */
public class BannerAd {
    private final AdRequest request;
    private final BannerAdListener listener;
    private final boolean showClose;
    private AdLoadTask.Ad ad;
    private FrameLayout bannerView;

    public BannerAd(AdRequest request, BannerAdListener listener, boolean showClose, boolean autoRefresh) {
        this.request = request;
        this.listener = listener;
        this.showClose = showClose;
    }

    public void loadAd() {
        AdLoadTask.load(request, "banner", new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdLoadTask.Ad loaded) {
                ad = loaded;
                listener.onBannerAdLoadSuccess();
            }

            @Override
            public void onError(AdError error) {
                listener.onBannerAdLoadError(error);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public float getBidPrice() {
        return ad == null ? 0 : ad.price;
    }

    public void sendLossNotification(Map<String, Object> info) {
    }

    public View getBannerView() {
        if (bannerView == null && ad != null) {
            final AdLoadTask.Ad shown = ad;
            bannerView = new FrameLayout(AdGainSdk.getInstance().getContext());
            TextView content = AdViews.create(bannerView.getContext(), shown);
            content.setOnClickListener(v -> {
                listener.onBannerAdClick();
                AdLoadTask.openPage(v.getContext(), shown);
            });
            bannerView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (showClose) {
                TextView close = new TextView(bannerView.getContext());
                close.setText("×");
                close.setOnClickListener(v -> {
                    if (bannerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                    }
                    listener.onBannerAdClosed();
                });
                bannerView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            }
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    listener.onBannerAdShow();
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return bannerView;
    }
}
