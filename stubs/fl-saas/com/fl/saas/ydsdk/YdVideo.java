// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.app.Activity;
import android.content.Context;

import com.fl.saas.base.interfaces.AdViewVideoListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdVideo extends StandInAd {
    private AdViewVideoListener listener;

    private YdVideo(Context context, String key) {
        super(context, key);
    }

    public void requestRewardVideo() {
        String error = startLoad();
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdFailed(new YdError(error));
                return;
            }
            loaded = true;
            listener.onVideoPrepared();
        });
    }

    public void show() {
        show((Activity) context);
    }

    public void show(Activity activity) {
        shown = true;
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", key);
        if (listener != null) listener.onAdShow();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClick("");
    }

    @Override
    void closed() {
        if (listener != null) {
            listener.onVideoCompleted();
            listener.onVideoReward(1);
            listener.onAdClose();
        }
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewVideoListener listener;

        public Builder(Context context) { this.context = context; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setUserId(String id) { return this; }
        public Builder setVideoListener(AdViewVideoListener l) { listener = l; return this; }

        public YdVideo build() {
            YdVideo v = new YdVideo(context, key);
            v.listener = listener;
            return v;
        }
    }
}
