package com.quamenia.adcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quamenia.adsdk.AdSdk;
import com.quamenia.adsdk.zhaixinapi.QuameNiaNativeExpress;

/**
 * An LY native express ad: render builds its view, which reports the show once attached.
 */
public class NativeExpressAdHandle extends UnionAdHandle implements QuameNiaNativeExpress {
    private AdInteractionListener listener;
    private FrameLayout view;

    public NativeExpressAdHandle(LoadedAd ad) {
        super(ad);
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        if (view != null) {
            return;
        }
        view = new FrameLayout(AdSdk.getContext());
        TextView content = ad.createView(view.getContext());
        content.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
            ad.openPage(v.getContext());
        });
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onAdShow();
                    v.removeOnAttachStateChangeListener(this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public View getAdView() {
        render();
        return view;
    }
}
