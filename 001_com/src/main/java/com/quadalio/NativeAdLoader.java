package com.quadalio;

import android.content.Context;

import com.quadalio.open.NativeAd;

import java.util.ArrayList;

/**
 * Requests KY native ads and hands them over as NativeAdImpl objects drawn by NativeAdRenderer.
 */
public class NativeAdLoader {
    private final Context context;
    private final String appId;
    private final String posId;
    private NativeAdListener2 listener;
    private int adAct;
    private int browserType;
    private int width;
    private int height;
    private boolean destroyed;

    public NativeAdLoader(Context context, String appId, String posId) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
    }

    public void setListener(NativeAdListener2 listener) {
        this.listener = listener;
    }

    public void setAdAct(int adAct) {
        this.adAct = adAct;
    }

    public void setBrowserType(int browserType) {
        this.browserType = browserType;
    }

    public void setAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void destroy() {
        destroyed = true;
    }

    /** One request fills one ad, whatever the count asked. */
    public void requestAd(final int count) {
        final ArrayList<NativeAd> ads = new ArrayList<>();
        KyAdFetch.fetch(appId, posId, "native", new KyAdFetch.Callback() {
                private boolean done;

                @Override
                public void onAd(AdData ad) {
                    ads.add(create(ad));
                    finish(null);
                }

                @Override
                public void onError(String error) {
                    finish(error);
                }

                private void finish(String error) {
                    if (done || destroyed) {
                        return;
                    }
                    done = true;
                    if (error != null && ads.isEmpty()) {
                        if (listener != null) {
                            listener.onNativeAdReceiveFailed(error);
                        }
                    } else if (listener != null) {
                        listener.onNativeAdReceived(new ArrayList<>(ads));
                    }
                }
            });
    }

    private NativeAdImpl create(AdData ad) {
        NativeAdRenderer renderer = new NativeAdRenderer();
        renderer.attachContext(context);
        renderer.ad = ad;
        NativeAdImpl impl = new NativeAdImpl();
        impl.setAdRenderer(renderer);
        impl.rawAd = ad;
        impl.adInfo = ad.getAd();
        impl.title = ad.getTitle();
        impl.platform = "9999";
        impl.adType = 1;
        return impl;
    }
}
