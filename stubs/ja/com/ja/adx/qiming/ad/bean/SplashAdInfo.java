// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.bean;

import android.content.Context;
import android.view.View;

import com.ja.adx.qiming.ad.listener.SplashAdListener;

import stubs.adnet.AdNet;

public class SplashAdInfo extends AdInfo {
    private final SplashAdListener listener;

    public SplashAdInfo(Context context, String slotId, SplashAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public View getSplashAdView() {
        return AdNet.countdown(view());
    }

    public void render() {
        AdNet.event(NETWORK, "show", slotId);
        AdNet.post(() -> listener.onAdExpose(this));
    }

    @Override
    protected void clicked() {
        listener.onAdClick(this);
    }

    @Override
    protected void closed() {
        listener.onAdSkip(this);
        listener.onAdClose(this);
    }
}
