// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.api.mixNative;

import android.content.Context;
import android.view.View;

import com.fl.saas.base.interfaces.AdMaterial;

import stubs.adnet.AdNet;

public class NativeAd {
    private static final String NETWORK = "fl";
    private final Context context;
    private final String key;
    private NativeEventListener listener;
    private NativeAdView adView;
    private View media;

    public NativeAd(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public void setNativeEventListener(NativeEventListener l) {
        listener = l;
    }

    public boolean isNativeExpress() {
        return true;
    }

    public int getECPM() {
        return AdNet.price(key);
    }

    public AdMaterial getAdMaterial() {
        return () -> {
            if (media == null) {
                media = AdNet.view(context, NETWORK, key,
                        () -> { if (listener != null) listener.onAdClicked(adView); },
                        () -> { if (listener != null) listener.onAdClose(adView); });
            }
            return media;
        };
    }

    public void renderAdContainer(NativeAdView view, View customView) {
        adView = view;
        if (customView != null) {
            view.removeAllViews();
            view.addView(customView);
        }
    }

    public void prepare(NativePrepareInfo info) {
        AdNet.event(NETWORK, "show", key);
        if (listener != null) listener.onAdImpressed(adView);
    }

    public void biddingResultUpload(boolean win, int price, int secondPrice) {
        AdNet.event(NETWORK, win ? "win" : "loss", key);
    }

    public void release() { }

    public void destroy() { }
}
