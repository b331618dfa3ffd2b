// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad;

import android.app.Activity;

import com.ja.adx.qiming.ad.bean.SplashAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.SplashAdListener;

import stubs.adnet.AdNet;

public class SplashAd {
    private final Activity activity;
    private SplashAdListener listener;

    public SplashAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String slotId) {
        String error = StandInLoad.start(slotId);
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) listener.onAdFailed(new Error(-1, error));
            else listener.onAdReceive(new SplashAdInfo(activity, slotId, listener));
        });
    }

    public void release() { }
}
