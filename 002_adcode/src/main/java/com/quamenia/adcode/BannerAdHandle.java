package com.quamenia.adcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaBanner;

/**
 * An LY banner: its view reports the show once attached and the listener set, in either order; the
 * close mark removes it.
 */
public class BannerAdHandle extends UnionAdHandle implements QuameNiaBanner {
    private AdInteractionListener listener;
    private FrameLayout view;
    private boolean showPending;

    public BannerAdHandle(LoadedAd ad) {
        super(ad);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (showPending && listener != null) {
            showPending = false;
            listener.onAdShow();
        }
    }

    @Override
    public View getAdView() {
        if (view == null) {
            view = new FrameLayout(AdSdk.getContext());
            TextView content = ad.createView(view.getContext());
            content.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
                ad.openPage(v.getContext());
            });
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(view.getContext());
            close.setText("×");
            close.setOnClickListener(v -> {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            });
            view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    } else {
                        showPending = true;
                    }
                    v.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }
}
