// Stand-in for Google Mobile Ads (play-services-ads, not on Maven Central): called members only; ads are stubs.adnet placeholders.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubs.adnet.AdNet;

public class AdView extends FrameLayout {
    static final String NETWORK = "AdMob";
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdListener(AdListener listener) { this.adListener = listener; }

    public AdListener getAdListener() { return adListener; }

    public String getResponseInfo() { return "stand-in " + adUnitId; }

    public void loadAd(AdRequest request) {
        AdNet.event(NETWORK, "load", adUnitId);
        AdNet.post(() -> {
            String error = AdNet.error(adUnitId);
            if (adListener == null) return;
            if (error != null) {
                adListener.onAdFailedToLoad(new LoadAdError(3, error));
                return;
            }
            View creative = AdNet.view(getContext(), NETWORK, adUnitId,
                    () -> { if (adListener != null) { adListener.onAdClicked(); adListener.onAdOpened(); } },
                    () -> { if (adListener != null) adListener.onAdClosed(); });
            AdNet.show(this, creative);
            adListener.onAdLoaded();
            adListener.onAdImpression();
        });
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
