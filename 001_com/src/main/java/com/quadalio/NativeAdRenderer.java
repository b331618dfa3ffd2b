package com.quadalio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadalio.open.interfaces.AdNativeInteractionListener;

import java.util.List;

/**
 * Draws and tracks KY native ads: a template view with the ad's title (or the ad's own view when
 * it has one), or the host's own views made clickable; a click reports and opens the ad through AdClickLauncher.
 */
public class NativeAdRenderer extends BaseAdView2 {
    private Context context;
    /** The ad this renderer draws. */
    public AdData ad;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void prepareAd(Context ctx, android.os.Bundle bundle) {
        this.context = ctx;
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    public View createNativeView(final Object target, final AdNativeInteractionListener callback) {
        final AdData ad = target instanceof AdData ? (AdData) target : this.ad;
        View view;
        if (target instanceof View) {
            view = (View) target;
        } else {
            TextView text = new TextView(context);
            text.setText(ad.getTitle());
            text.setBackgroundColor(android.graphics.Color.LTGRAY);
            view = text;
        }
        view.setOnClickListener(v -> click(v, ad, callback));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                trackExposure(v, ad);
                if (callback != null) {
                    callback.onNativeViewDisplayed(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onNativeViewDetached(v);
                }
            }
        });
        if (callback != null) {
            callback.onNativeViewRendered(view);
        }
        return view;
    }

    @Override
    public void registerViews(Object rawAd, ViewGroup container, List<View> clickViews, final AdNativeInteractionListener callback) {
        final AdData ad = (AdData) rawAd;
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(clicked -> click(clicked, ad, callback));
            }
        }
        if (container != null) {
            container.setOnClickListener(clicked -> click(clicked, ad, callback));
            if (callback != null) {
                callback.onNativeViewDisplayed(container);
            }
            trackExposure(container, ad);
        }
    }

    /** Sends the ad's impression trackers once. */
    public void trackExposure(View view, Object rawAd) {
        AdData ad = (AdData) rawAd;
        if (ad == null || ad.startTime > 0) {
            return;
        }
        ad.startTime = System.currentTimeMillis();
        if (ad.impressionTrackers != null) {
            for (String url : ad.impressionTrackers) {
                AdClickLauncher.report(url);
            }
        }
    }

    private void click(View view, AdData ad, AdNativeInteractionListener callback) {
        if (ad.clickTrackers != null) {
            for (String url : ad.clickTrackers) {
                AdClickLauncher.report(url);
            }
        }
        if (callback != null) {
            callback.onNativeViewClicked(view);
        }
        AdClickLauncher.launchAd(view.getContext(), ad, ad.getClickUrl(), null, null);
    }
}
