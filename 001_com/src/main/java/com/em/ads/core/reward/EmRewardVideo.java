package com.em.ads.core.reward;

import android.app.Activity;

import com.em.ads.core.BaseAdspot;
import com.em.ads.itf.BaseEnsureListener;
import com.em.ads.model.bean.SdkSupplier;
import com.em.ads.model.enums.AdType;
import com.em.ads.utils.EnsureUtil;

/**
 * Reward video ad: loads through the mediation rules and shows the winner over the activity;
 * the video's cache, completion, skip and reward are passed on to the listener on the main thread.
 */
public class EmRewardVideo extends BaseAdspot implements RewardVideoSetting {
    private final EmRewardVideoListener listener;

    public EmRewardVideo(Activity activity, EmRewardVideoListener listener) {
        super(activity, listener);
        this.listener = listener;
        this.adType = AdType.REWARD;
    }

    @Override
    protected void initSupplier() {
    }

    private void post(SdkSupplier supplier, String method, BaseEnsureListener call) {
        updateSupplier(method, supplier);
        if (listener != null) EnsureUtil.ensure(call);
    }

    @Override
    public void adapterVideoCached(SdkSupplier supplier) {
        post(supplier, "adapterVideoCached", () -> listener.onVideoCached());
    }

    @Override
    public void adapterVideoComplete(SdkSupplier supplier) {
        post(supplier, "adapterVideoComplete", () -> listener.onVideoComplete());
    }

    @Override
    public void adapterVideoSkipped(SdkSupplier supplier) {
        post(supplier, "adapterVideoSkipped", () -> listener.onVideoSkip());
    }

    @Override
    public void adapterAdReward(SdkSupplier supplier) {
        post(supplier, "adapterAdReward", () -> listener.onAdReward());
    }

    @Override
    public void postRewardServerInf(EmRewardServerCallBackInf inf, SdkSupplier supplier) {
        post(supplier, "postRewardServerInf", () -> listener.onRewardServerInf(inf));
    }

    @Override
    public boolean isYlhVolumeOn() {
        return true;
    }
}
