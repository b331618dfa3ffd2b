/*
 * Maps RewardBaseView events onto InterstitialController. Earned and ready both complete the
 * reward on the host and dispatch it, but only when the reward ad unit exists and rewardType
 * holds. A click shows the ad, and close reports the close action and closes the hosting
 * AdActivity; time, status and index events are ignored.
 */
package com.quamenia.sdk.base.reward;

import com.quamenia.sdk.base.activity.AdActivity;

class RewardEventHandler implements RewardBaseView.RewardCallback {
    final InterstitialController owner;

    RewardEventHandler(InterstitialController owner) {
        this.owner = owner;
    }

    @Override
    public void onRewardReady() {
        if (this.owner.rewardAdUnit != null && this.owner.rewardAdUnit.rewardType()) {
            this.owner.host.completeReward();
            this.owner.dispatchReward();
        }

    }

    @Override
    public void onRewardTimeUpdate(long totalTime, long maxTime) {
    }

    @Override
    public void onRewardClick() {
        com.quamenia.sdk.base.reward.InterstitialController.showAd(this.owner);
    }

    @Override
    public void onRewardClose() {
        try {
            this.owner.reportAction("action.reward.video.close");
            // A host context that is not an AdActivity throws here, and the catch drops the error
            // silently.
            AdActivity activity = (AdActivity)this.owner.getHostContext();
            activity.closeAd();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStatusChanged(int status) {
    }

    @Override
    public void onRewardEarned() {
        if (this.owner.rewardAdUnit != null && this.owner.rewardAdUnit.rewardType()) {
            this.owner.host.completeReward();
            this.owner.dispatchReward();
        }

    }

    @Override
    public void onIndexClick(int index) {
    }
}
