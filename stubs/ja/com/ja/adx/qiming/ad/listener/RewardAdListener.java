// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;

public interface RewardAdListener {
    default void onAdReceive(RewardAdInfo ad) { }
    default void onAdExpose(RewardAdInfo ad) { }
    default void onAdClick(RewardAdInfo ad) { }
    default void onAdClose(RewardAdInfo ad) { }
    default void onAdReward(RewardAdInfo ad) { }
    default void onVideoCompleted(RewardAdInfo ad) { }
    default void onVideoSkip(RewardAdInfo ad) { }
    default void onVideoError(RewardAdInfo ad, String msg) { }
    default void onAdFailed(Error error) { }
}
