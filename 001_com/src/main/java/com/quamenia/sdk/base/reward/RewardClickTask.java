/*
 * Runs the deferred half of a reward click that RewardBaseView.handleClick scheduled after a
 * random delay, passing the stored view and portal to handleDelayedClick.
 */
package com.quamenia.sdk.base.reward;

import com.quamenia.sdk.core.TaskScheduler;

class RewardClickTask extends TaskScheduler.TaskAdapter {
    final RewardBaseView rewardView;
    final String portal;

    RewardClickTask(RewardBaseView rewardView, String portal) {
        this.rewardView = rewardView;
        this.portal = portal;
    }

    @Override
    public void callback(Exception e) {
        RewardBaseView.handleDelayedClick(this.rewardView, this.portal);
    }
}
