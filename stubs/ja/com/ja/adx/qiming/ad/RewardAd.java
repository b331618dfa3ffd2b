// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad;

import android.app.Activity;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.RewardAdListener;

import stubs.adnet.AdNet;

public class RewardAd {
    private final Activity activity;
    private RewardAdListener listener;

    public RewardAd(Activity activity) {
        this.activity = activity;
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String slotId) {
        String error = StandInLoad.start(slotId);
        AdNet.post(() -> {
            if (listener == null) return;
            if (error != null) listener.onAdFailed(new Error(-1, error));
            else listener.onAdReceive(new RewardAdInfo(activity, slotId, listener));
        });
    }

    public void release() { }
}
