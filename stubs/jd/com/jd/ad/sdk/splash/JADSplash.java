// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.splash;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

import stubs.adnet.AdNet;

public class JADSplash {
    static final String NETWORK = "JD";
    private final Context context;
    private final JADSlot slot;
    private JADSplashListener listener;
    private JADSplashCountDownListener countDownListener;
    private View view;
    private boolean destroyed;

    public JADSplash(Context context, JADSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setCountDownListener(JADSplashCountDownListener listener) {
        countDownListener = listener;
    }

    /** Loads, then renders: the view reaches onRenderSuccess; attaching it counts as exposure. */
    public void loadAd(JADSplashListener listener) {
        this.listener = listener;
        final String slotId = slot == null ? null : slot.getSlotID();
        AdNet.event(NETWORK, "load", slotId);
        AdNet.post(() -> {
            if (destroyed) return;
            String error = AdNet.error(slotId);
            if (error != null) {
                listener.onLoadFailure(-1, error);
                return;
            }
            listener.onLoadSuccess();
            view = AdNet.view(context, NETWORK, slotId, listener::onClick, listener::onClose);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    AdNet.event(NETWORK, "show", slotId);
                    listener.onExposure();
                    if (countDownListener != null) countDownListener.onCountdown(5);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(view);
        });
    }

    public JADExtra getJADExtra() {
        return new JADExtra(AdNet.price(slot == null ? null : slot.getSlotID()));
    }

    public void destroy() {
        destroyed = true;
        if (view != null) AdNet.detach(view);
    }
}
