// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

import android.content.Context;
import android.view.View;

import stubs.adnet.AdNet;

/** A native express ad: the loaded view reaches onAdLoaded; being attached is the show. */
public class NativeAd {
    static final String NETWORK = "beizi";
    private final Context context;
    private final String slotId;
    private final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener, long timeoutMillis, int count) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp) {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onAdFailed(-1);
                return;
            }
            View[] box = new View[1];
            box[0] = AdNet.view(context, NETWORK, slotId, listener::onAdClick, () -> {
                listener.onAdClosed();
                listener.onAdClosed(box[0]);
            });
            box[0].addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdNet.event(NETWORK, "show", slotId);
                    listener.onAdShown();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdLoaded(box[0]);
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }
}
