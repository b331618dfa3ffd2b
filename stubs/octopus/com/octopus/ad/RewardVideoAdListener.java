// Stand-in for the Octopus ad SDK: called members only; ads are stubs.adnet placeholders.
package com.octopus.ad;

public interface RewardVideoAdListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoCached(boolean isVideoCached);

    void onRewardVideoAdFailedToLoad(int errorCode);

    void onRewardVideoAdShown();

    void onRewardVideoAdClicked();

    void onRewardVideoAdComplete();

    void onRewarded(RewardItem rewardItem);

    void onRewardVideoAdClosed();
}
