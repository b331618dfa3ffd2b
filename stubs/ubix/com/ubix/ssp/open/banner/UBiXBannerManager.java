// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open.banner;

import android.content.Context;
import android.view.View;

import com.ubix.ssp.open.AdError;
import com.ubix.ssp.open.AdSize;

import stubs.adnet.AdNet;

public class UBiXBannerManager {
    static final String NETWORK = "UBiX";
    private Context context;
    private String slotId;
    private UBiXBannerAdListener listener;
    private View bannerView;

    public void loadBannerAd(Context context, String slotId, AdSize size, UBiXBannerAdListener listener) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (error != null) {
                if (listener != null) listener.onAdLoadFailed(new AdError(-1, error));
                return;
            }
            bannerView = AdNet.view(context, NETWORK, slotId,
                    () -> { if (listener != null) listener.onAdClicked(); },
                    () -> { if (listener != null) listener.onAdClosed(); });
            if (listener != null) listener.onAdLoadSucceed();
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        if (bannerView != null) AdNet.detach(bannerView);
        listener = null;
    }
}
