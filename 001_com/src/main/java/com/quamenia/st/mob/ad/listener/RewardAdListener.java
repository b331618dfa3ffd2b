package com.quamenia.st.mob.ad.listener;

/**
 * Events of a reward video, with the reward.
 */
public interface RewardAdListener extends AdListener {
    void onRewardVerify(RewardInfo rewardInfo);
}
