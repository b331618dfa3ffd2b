// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import stubs.adnet.AdNet;

public class CSJSplashAd extends StandInAd {
    private SplashAdListener listener;

    public interface SplashAdListener {
        default void onSplashAdShow(CSJSplashAd ad) { }

        default void onSplashAdClick(CSJSplashAd ad) { }

        default void onSplashAdClose(CSJSplashAd ad, int closeType) { }
    }

    CSJSplashAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view();
    }

    public void showSplashView(ViewGroup container) {
        ready = false;
        AdNet.show(container, AdNet.countdown(view()));
        AdNet.event(NETWORK, "show", slotId);
        if (listener != null) listener.onSplashAdShow(this);
    }

    @Override
    void clicked() {
        if (listener != null) listener.onSplashAdClick(this);
    }

    @Override
    void closed() {
        // 1: the skip link
        if (listener != null) listener.onSplashAdClose(this, 1);
    }
}
