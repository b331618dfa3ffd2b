// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import android.content.Context;

public class BannerAd extends StandInAd {
    private final Context context;
    private final BannerAdListener listener;

    public BannerAd(Context context, String slotId, BannerAdListener listener) {
        super(slotId);
        this.context = context;
        this.listener = listener;
    }

    public void loadAd() {
        fetch();
    }

    @Override
    void onLoaded() {
        listener.onAdLoaded(new NativeAdResponse(context, slotId));
    }

    @Override
    void onFailed(int code) {
        listener.onAdFailed(code);
    }
}
