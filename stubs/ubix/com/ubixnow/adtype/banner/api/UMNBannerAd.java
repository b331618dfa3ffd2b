// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.banner.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ubixnow.core.api.UMNError;
import com.ubixnow.core.bean.UMNAdInfo;

import stubs.adnet.AdNet;

public class UMNBannerAd {
    static final String NETWORK = "UBiX";
    private final Context context;
    private final UMNBannerParams params;
    private UMNBannerListener listener;
    private View bannerView;

    public UMNBannerAd(Context context, UMNBannerParams params, UMNBannerListener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final String slotId = params == null ? null : params.slotId;
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            String error = AdNet.error(slotId);
            if (listener == null) return;
            if (error != null) {
                listener.onError(new UMNError("-1", error));
                return;
            }
            bannerView = AdNet.view(context, NETWORK, slotId,
                    () -> { if (listener != null) listener.onAdClicked(); },
                    () -> { if (listener != null) listener.onAdDismiss(); });
            listener.onAdLoadSuccess(new UMNAdInfo(slotId, AdNet.price(slotId)));
        });
    }

    public void show(ViewGroup container) {
        if (bannerView == null) return;
        AdNet.show(container, bannerView);
        AdNet.event(NETWORK, "show", params == null ? null : params.slotId);
        if (listener != null) listener.onAdExposure();
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        if (bannerView != null) AdNet.detach(bannerView);
        listener = null;
    }
}
