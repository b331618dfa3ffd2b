package com.quamenia.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.listener.OnInterstitialAdListener;

/**
 * Shows an own interstitial ad as a dialog over the activity; a click goes to
 * {@link AdClickHandler}, the close button dismisses it.
 */
public class InterstitialAdRenderer {
    public final Dialog dialog;

    public InterstitialAdRenderer(final Activity activity, final int adType, final OnInterstitialAdListener listener, final AdMaterial2 material) {
        dialog = new Dialog(activity);
        FrameLayout adView = new FrameLayout(activity);
        TextView content = AdMaterialView.create(activity, material);
        content.setOnClickListener(v -> {
            new AdClickHandler().handleClick(activity, material);
            if (listener != null) {
                listener.onClick(AdPlatform.QUAMENIA, adType);
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setOnClickListener(v -> dialog.dismiss());
        adView.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onClose(AdPlatform.QUAMENIA);
            }
        });
        dialog.show();
    }
}
