// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.app.Activity;
import android.content.Context;

import com.fl.saas.base.interfaces.AdViewInterstitialListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdInterstitial extends StandInAd {
    private AdViewInterstitialListener listener;

    private YdInterstitial(Context context, String key) {
        super(context, key);
    }

    public void requestInterstitial() {
        String error = startLoad();
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(new YdError(error));
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    public void show() {
        show((Activity) context);
    }

    public void show(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", key);
        if (listener != null) listener.onAdDisplay();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick("");
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdClosed();
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewInterstitialListener listener;

        public Builder(Context context) { this.context = context; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setWidth(int w) { return this; }
        public Builder setHeight(int h) { return this; }
        public Builder setInterstitialListener(AdViewInterstitialListener l) { listener = l; return this; }

        public YdInterstitial build() {
            YdInterstitial i = new YdInterstitial(context, key);
            i.listener = listener;
            return i;
        }
    }
}
