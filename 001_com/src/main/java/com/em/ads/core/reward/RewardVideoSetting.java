package com.em.ads.core.reward;

import com.em.ads.itf.BaseAdapterEvent;
import com.em.ads.model.bean.SdkSupplier;

/**
 * What a reward video ad object hears from, and tells, its channel adapters.
 */
public interface RewardVideoSetting extends BaseAdapterEvent {
    void adapterVideoCached(SdkSupplier supplier);

    void adapterVideoComplete(SdkSupplier supplier);

    void adapterVideoSkipped(SdkSupplier supplier);

    void adapterAdReward(SdkSupplier supplier);

    void postRewardServerInf(EmRewardServerCallBackInf inf, SdkSupplier supplier);

    boolean isYlhVolumeOn();
}
