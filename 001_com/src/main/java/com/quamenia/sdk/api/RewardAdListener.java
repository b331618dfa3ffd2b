package com.quamenia.sdk.api;

/**
 * Events of an AG reward video ad.
 */
public interface RewardAdListener {
    void onRewardAdLoadSuccess();

    void onRewardAdLoadCached();

    void onRewardAdLoadError(AdError error);

    void onRewardAdShow();

    void onRewardAdShowError(AdError error);

    void onRewardAdClick();

    void onRewardAdClosed();

    void onRewardAdPlayStart();

    void onRewardAdPlayEnd();

    void onRewardVerify();

    void onAdSkip();
}
