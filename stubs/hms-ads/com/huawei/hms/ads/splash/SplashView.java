// Stand-in for the Huawei Ads (HMS) SDK: called members only; ads are stubs.adnet placeholders.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

import stubs.adnet.AdNet;

/** A splash view: a load fills it with the placeholder creative; being attached is the show. */
public class SplashView extends FrameLayout {
    static final String NETWORK = "huawei";
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();
    private String adId;

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAudioFocusType(int type) {
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        this.adId = adId;
        AdNet.event(NETWORK, "load", adId);
        AdNet.post(() -> {
            if (AdNet.error(adId) != null) {
                listener.onAdFailedToLoad(3);
                return;
            }
            AdNet.show(this, AdNet.view(getContext(), NETWORK, adId, () -> displayListener.onAdClick(), listener::onAdDismissed));
            listener.onAdLoaded();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adId != null && getChildCount() > 0) {
            AdNet.event(NETWORK, "show", adId);
            displayListener.onAdShowed();
        }
    }

    public void destroyView() {
        removeAllViews();
    }
}
