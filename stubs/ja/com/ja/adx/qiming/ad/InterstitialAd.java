// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad;

import android.app.Activity;

import com.ja.adx.qiming.ad.bean.InterstitialAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.InterstitialAdListener;

import stubs.adnet.AdNet;

public class InterstitialAd {
    private final Activity activity;
    private InterstitialAdListener listener;

    public InterstitialAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String slotId) {
        String error = StandInLoad.start(slotId);
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) listener.onAdFailed(new Error(-1, error));
            else listener.onAdReceive(new InterstitialAdInfo(activity, slotId, listener));
        });
    }

    public void release() { }
}
