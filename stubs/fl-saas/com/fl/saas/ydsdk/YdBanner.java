// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.content.Context;

import com.fl.saas.base.interfaces.AdViewBannerListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdBanner extends StandInAd {
    private AdViewBannerListener listener;

    private YdBanner(Context context, String key) {
        super(context, key);
    }

    public void requestBanner() {
        String error = startLoad();
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(new YdError(error));
                return;
            }
            loaded = true;
            listener.onReceived(view());
            listener.onAdExposure();
        });
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick("");
    }

    @Override
    void closed() {
        if (listener != null) listener.onClosed();
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewBannerListener listener;

        public Builder(Context context) { this.context = context; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setWidth(int w) { return this; }
        public Builder setHeight(int h) { return this; }
        public Builder setRefreshDuration(int s) { return this; }
        public Builder setBannerListener(AdViewBannerListener l) { listener = l; return this; }

        public YdBanner build() {
            YdBanner b = new YdBanner(context, key);
            b.listener = listener;
            return b;
        }
    }
}
