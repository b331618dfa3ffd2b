// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.appsdkdex.ads;

import android.view.View;

import com.wangmai.appsdkdex.WMAdSdk;
import com.wangmai.common.Ilistener.XAdNativeExpressListener;
import com.wangmai.common.bean.WMAdSlot;

import stubs.adnet.AdNet;

/** Loads and renders on construction: the view reaches onRenderSuccess; being attached is exposure. */
public class WMAdNativeExpress {
    static final String NETWORK = "wangmai";
    private final String slotId;

    public WMAdNativeExpress(WMAdSlot slot, XAdNativeExpressListener listener) {
        this.slotId = slot == null ? null : slot.getSlotId();
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (AdNet.error(slotId) != null) {
                listener.onNoAd(AdNet.error(slotId));
                return;
            }
            listener.onAdRequest();
            View view = AdNet.view(WMAdSdk.getContext(), NETWORK, slotId, listener::onClick, listener::onAdClose);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdNet.event(NETWORK, "show", slotId);
                    listener.onExposure();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onADIsVideo(false);
            listener.onRenderSuccess(view, -1, -2);
        });
    }

    public int getECPM() {
        return AdNet.price(slotId);
    }
}
