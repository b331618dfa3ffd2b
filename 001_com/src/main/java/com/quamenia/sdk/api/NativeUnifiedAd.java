package com.quamenia.sdk.api;

import java.util.Collections;

/**
 * Loads AG native ads.
 */
public class NativeUnifiedAd {
    private final AdRequest request;
    private final NativeAdLoadListener listener;

    public NativeUnifiedAd(AdRequest request, NativeAdLoadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        AdLoadTask.load(request, "native", new AdLoadTask.Callback() {
            @Override
            public void onLoaded(AdLoadTask.Ad ad) {
                listener.onAdLoad(Collections.singletonList(new NativeAdData(ad)));
            }

            @Override
            public void onError(AdError error) {
                listener.onAdError(error);
            }
        });
    }
}
