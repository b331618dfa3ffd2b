// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;

import com.wangmai.common.Ilistener.XAdInterstitialListener;
import com.wangmai.common.bean.WMAdSlot;

import stubs.adnet.AdNet;

public class WMAdInterstitial {
    static final String NETWORK = "wangmai";
    private final String slotId;
    private final XAdInterstitialListener listener;

    public WMAdInterstitial(WMAdSlot slot, XAdInterstitialListener listener) {
        this.slotId = slot == null ? null : slot.getSlotId();
        this.listener = listener;
    }

    public void load() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) listener.onNoAd(AdNet.error(slotId));
            else listener.onAdRequest();
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void show(Activity activity) {
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onClick, listener::onAdClose));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(listener::onExposure);
    }
}
