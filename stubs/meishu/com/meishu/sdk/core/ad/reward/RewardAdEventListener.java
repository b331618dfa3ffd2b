// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.reward;

import com.meishu.sdk.core.utils.AdErrorInfo;

import java.util.Map;

public interface RewardAdEventListener {
    default void onAdReady(RewardVideoAd ad) { }
    default void onVideoCached(RewardVideoAd ad) { }
    default void onAdExposure() { }
    default void onAdClicked() { }
    default void onAdClosed() { }
    default void onReward(Map<String, Object> map) { }
    default void onSkippedVideo() { }
    default void onAdError(AdErrorInfo errorInfo) { }
}
