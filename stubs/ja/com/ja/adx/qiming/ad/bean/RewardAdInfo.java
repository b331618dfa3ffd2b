// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.bean;

import android.app.Activity;
import android.content.Context;

import com.ja.adx.qiming.ad.listener.RewardAdListener;

import stubs.adnet.AdNet;

public class RewardAdInfo extends AdInfo {
    private final RewardAdListener listener;

    public RewardAdInfo(Context context, String slotId, RewardAdListener listener) {
        super(context, slotId);
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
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
        listener.onVideoCompleted(this);
        listener.onAdReward(this);
        listener.onAdClose(this);
    }
}
