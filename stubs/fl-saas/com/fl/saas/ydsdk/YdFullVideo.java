// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.ydsdk;

import android.app.Activity;
import android.content.Context;

import com.fl.saas.base.interfaces.AdViewFullVideoListener;
import com.fl.saas.config.exception.YdError;

import stubs.adnet.AdNet;

public class YdFullVideo extends StandInAd {
    private AdViewFullVideoListener listener;

    private YdFullVideo(Context context, String key) {
        super(context, key);
    }

    public void requestFullVideo() {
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
        if (listener != null) listener.onVideoPlayStart();
    }

    @Override
    void clicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    void closed() {
        if (listener != null) listener.onPageDismiss();
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewFullVideoListener listener;

        public Builder(Context context) { this.context = context; }
        public Builder setKey(String key) { this.key = key; return this; }
        public Builder setVideoListener(AdViewFullVideoListener l) { listener = l; return this; }

        public YdFullVideo build() {
            YdFullVideo v = new YdFullVideo(context, key);
            v.listener = listener;
            return v;
        }
    }
}
