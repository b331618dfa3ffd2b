// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

import android.content.Context;
import android.view.View;

import com.octopus.ad.internal.nativead.NativeAdEventListener;

import stubs.adnet.AdNet;

/** A loaded banner's creative: the placeholder view; being attached is exposure. */
public class NativeAdResponse {
    private final View view;
    private NativeAdEventListener listener;

    NativeAdResponse(Context context, String slotId) {
        view = AdNet.view(context, StandInAd.NETWORK, slotId, () -> {
            if (listener != null) listener.onAdClick();
        }, () -> {
            if (listener != null) listener.onAdClose();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdNet.event(StandInAd.NETWORK, "show", slotId);
                if (listener != null) listener.onADExposed();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    /** The banner's width in px; the placeholder fills what its container gives it. */
    public void setAdWidth(int widthPx) {
        view.setMinimumWidth(widthPx);
    }

    public View getNativeView() {
        return view;
    }
}
