// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.content.Context;
import android.view.ViewGroup;

import com.fl.saas.base.interfaces.AdViewSpreadListener;
import com.fl.saas.base.interfaces.SpreadLoadListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdSpread extends StandInAd {
    private AdViewSpreadListener listener;
    private SpreadLoadListener loadListener;

    private YdSpread(Context context, String key) {
        super(context, key);
    }

    public void requestSpread() {
        String error = startLoad();
        AdNet.post(() -> {
            if (error != null) {
                if (listener != null) listener.onAdFailed(new YdError(error));
                return;
            }
            loaded = true;
            if (loadListener != null) loadListener.onADLoaded(new SpreadLoadListener.SpreadAd() {
                @Override
                public int getEcpm() {
                    return getECPM();
                }

                @Override
                public boolean isAdReady() {
                    return isReady();
                }

                @Override
                public void show(ViewGroup container) {
                    YdSpread.this.show(container);
                }
            });
        });
    }

    public void show(ViewGroup container) {
        shown = true;
        AdNet.show(container, AdNet.countdown(view()));
        AdNet.event(NETWORK, "show", key);
        if (listener != null) listener.onAdDisplay();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick("");
    }

    @Override
    void closed() {
        if (listener != null) listener.onAdClose();
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewSpreadListener listener;
        private SpreadLoadListener loadListener;

        public Builder(Context context) { this.context = context; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setContainer(ViewGroup container) { return this; }
        public Builder setSpreadListener(AdViewSpreadListener l) { listener = l; return this; }
        public Builder setSpreadLoadListener(SpreadLoadListener l) { loadListener = l; return this; }
        public Builder setCountdownSeconds(int s) { return this; }

        public YdSpread build() {
            YdSpread s = new YdSpread(context, key);
            s.listener = listener;
            s.loadListener = loadListener;
            return s;
        }
    }
}
