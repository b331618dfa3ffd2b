package com.quamenia.ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.listener.OnBannerAdListener;

/**
 * Shows an own banner ad in its container with a close button; a click goes to
 * {@link AdClickHandler}.
 */
public class BannerAdRenderer {
    public final FrameLayout adView;

    public BannerAdRenderer(final Activity activity, final ViewGroup container, final OnBannerAdListener listener, final AdMaterial2 material) {
        adView = new FrameLayout(activity);
        TextView content = AdMaterialView.create(activity, material);
        content.setOnClickListener(v -> {
            new AdClickHandler().handleClick(activity, material);
            if (listener != null) {
                listener.onClick(AdPlatform.QUAMENIA, adView);
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> {
            container.removeView(adView);
            if (listener != null) {
                listener.onClose(AdPlatform.QUAMENIA, adView);
            }
        });
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onViewCreated(AdPlatform.QUAMENIA, adView);
        }
    }
}
