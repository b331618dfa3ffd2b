package com.quamenia.sdk.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.sdk.AdGainSdk;

/**
 * One AG native ad: its feed view is exposed once attached; a tap opens the ad's page.
 */
public class NativeAdData {
    final AdLoadTask.Ad ad;
    private NativeAdAllEventListener listener;
    private FrameLayout feedView;

    NativeAdData(AdLoadTask.Ad ad) {
        this.ad = ad;
    }

    public int getPrice() {
        return ad.price;
    }

    public void setNativeAdEventListener(NativeAdAllEventListener listener) {
        this.listener = listener;
    }

    public View getFeedView() {
        if (feedView == null) {
            feedView = new FrameLayout(AdGainSdk.getInstance().getContext());
            TextView content = AdViews.create(feedView.getContext(), ad);
            content.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
                AdLoadTask.openPage(v.getContext(), ad);
            });
            feedView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            feedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdExposed();
                        v.removeOnAttachStateChangeListener(this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return feedView;
    }
}
