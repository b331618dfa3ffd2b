// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.appsdkdex.ads;

import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdSplashListener;
import com.wangmai.common.bean.WMAdSlot;

import stubs.adnet.AdNet;

/** Loads on construction; onAdRequest tells it arrived. */
public class WMAdSplashad {
    static final String NETWORK = "wangmai";
    private final String slotId;
    private final XAdSplashListener listener;

    public WMAdSplashad(WMAdSlot slot, XAdSplashListener listener) {
        this.slotId = slot == null ? null : slot.getSlotId();
        this.listener = listener;
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) listener.onNoAd(AdNet.error(slotId));
            else listener.onAdRequest();
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void show(ViewGroup container) {
        AdNet.show(container, AdNet.view(container.getContext(), NETWORK, slotId, listener::onClick, listener::onAdDismissed));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onExposure);
    }
}
