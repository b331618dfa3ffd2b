// Stand-in for the Huawei Ads (HMS) SDK: called members only; ads are stubs.adnet placeholders.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

import stubs.adnet.AdNet;

/** A banner view: a load fills it with the placeholder creative. */
public class BannerView extends FrameLayout {
    static final String NETWORK = "huawei";
    private String adId;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        AdNet.event(NETWORK, "load", adId);
        AdNet.post(() -> {
            if (AdNet.error(adId) != null) {
                listener.onAdFailed(3);
                return;
            }
            AdNet.show(this, AdNet.view(getContext(), NETWORK, adId, listener::onAdClicked, listener::onAdClosed));
            listener.onAdLoaded();
        });
    }

    /** Releases the banner: its placeholder creative is removed. */
    public void destroy() {
        removeAllViews();
    }
}
