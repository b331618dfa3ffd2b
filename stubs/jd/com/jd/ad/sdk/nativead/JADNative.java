// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import java.util.Collections;
import java.util.List;

import stubs.adnet.AdNet;

/** A native ad: its material is a title naming the network; the app draws it in its own views. */
public class JADNative {
    static final String NETWORK = "JD";
    private final JADSlot slot;
    private List<JADMaterialData> data = Collections.emptyList();

    public JADNative(JADSlot slot) {
        this.slot = slot;
    }

    private String slotId() {
        return slot == null ? null : slot.getSlotID();
    }

    public void loadAd(JADNativeLoadListener listener) {
        AdNet.event(NETWORK, "load", slotId());
        AdNet.post(() -> {
            String error = AdNet.error(slotId());
            if (error != null) {
                listener.onLoadFailure(-1, error);
                return;
            }
            data = Collections.singletonList(new JADMaterialData(NETWORK + " ad · slot " + slotId()));
            listener.onLoadSuccess();
        });
    }

    public List<JADMaterialData> getDataList() {
        return data;
    }

    public JADExtra getJADExtra() {
        return new JADExtra(AdNet.price(slotId()));
    }

    /** Taps on the click views report clicks, on the close views closes; being shown is exposure. */
    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews,
                                   List<View> closeViews, JADNativeInteractionListener listener) {
        for (View v : clickViews) {
            if (v != null) v.setOnClickListener(c -> { AdNet.event(NETWORK, "click", slotId()); listener.onClick(c); });
        }
        for (View v : closeViews) {
            if (v != null) v.setOnClickListener(c -> { AdNet.event(NETWORK, "close", slotId()); listener.onClose(c); });
        }
        AdNet.event(NETWORK, "show", slotId());
        AdNet.post(listener::onExposure);
    }
}
