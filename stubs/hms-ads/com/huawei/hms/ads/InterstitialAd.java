// Stand-in for the Huawei Ads (HMS) SDK: called members only; ads are stubs.adnet placeholders.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import stubs.adnet.AdNet;

public class InterstitialAd {
    static final String NETWORK = "huawei";
    private final Context context;
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdNet.event(NETWORK, "load", adId);
        AdNet.post(() -> {
            if (AdNet.error(adId) != null) {
                listener.onAdFailed(3);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, adId, listener::onAdClicked, listener::onAdClosed));
        AdNet.event(NETWORK, "show", adId);
        AdNet.post(listener::onAdOpened);
    }
}
