// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;
import android.content.Context;

import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

import stubs.adnet.AdNet;

public class InterstitialAdInfo extends AdInfo {
    private final InterstitialAdListener listener;

    public InterstitialAdInfo(Context context, String slotId, InterstitialAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public void showInterstitial(Activity activity) {
        AdNet.showOver(activity, view());
        AdNet.event(NETWORK, "show", slotId);
        listener.onAdExpose(this);
    }

    @Override
    protected void clicked() {
        listener.onAdClick(this);
    }

    @Override
    protected void closed() {
        listener.onAdClose(this);
    }
}
