// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.os.Bundle;

import com.wangmai.common.Ilistener.XAdRewardVideoListener;
import com.wangmai.common.bean.WMAdSlot;

import stubs.adnet.AdNet;

/** A reward video: shown, it plays through at once (complete, then reward); close ends it. */
public class WMAdRewardVideo {
    static final String NETWORK = "wangmai";
    private final String slotId;
    private final XAdRewardVideoListener listener;

    public WMAdRewardVideo(WMAdSlot slot, XAdRewardVideoListener listener) {
        this.slotId = slot == null ? null : slot.getSlotId();
        this.listener = listener;
    }

    public void load() {
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onNoAd(AdNet.error(slotId));
                return;
            }
            listener.onAdRequest();
            listener.onAdLoad();
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }

    public void show(Activity activity) {
        AdNet.showOver(activity, AdNet.view(activity, NETWORK, slotId, listener::onClick, listener::onAdClose));
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> {
            listener.onExposure();
            listener.onVideoComplete();
            listener.onRewarded(true, new Bundle());
        });
    }
}
