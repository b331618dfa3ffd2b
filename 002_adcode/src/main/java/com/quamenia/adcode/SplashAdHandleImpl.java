package com.quamenia.adcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a splash in its container; the exposure is reported on the next main-loop turn, so a
 * listener set right after show still hears it. A tap opens the ad's page and closes the splash.
 */
public class SplashAdHandleImpl extends UnionAdHandle implements SplashAdHandle {
    public InteractionListener interactionListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SplashAdHandleImpl(LoadedAd ad) {
        super(ad);
    }

    public void show(Activity activity, final ViewGroup container) {
        if (container == null || !isValid()) {
            return;
        }
        final TextView view = ad.createView(container.getContext());
        view.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked();
            }
            ad.openPage(v.getContext());
            container.removeView(view);
            if (interactionListener != null) {
                interactionListener.onAdClose();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow();
                interactionListener.onAdExposure();
            }
        });
    }
}
