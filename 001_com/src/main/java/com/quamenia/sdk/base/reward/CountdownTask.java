/*
 * Runs on the Timer started by RewardBaseView.startOpenAppCountdown. Each run takes one from the
 * ad unit's rewardOpenAppTime unless the count is paused. At zero or below, it cancels the
 * countdown and sets openAppReady for onDisplay to act on.
 */
package com.quamenia.sdk.base.reward;

import java.util.TimerTask;

/**
 * Counts down the open-app time while the reward view is not active; marks the reward ready at zero.
 */
class CountdownTask extends TimerTask {
    final RewardBaseView rewardView;

    CountdownTask(RewardBaseView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void run() {
        try {
            boolean countdownPaused;
            // In interaction mode with a callback, the callback decides the pause; otherwise the
            // count is paused whenever the view is on screen.
            if (this.rewardView.interactionFlag && this.rewardView.callback != null) {
                countdownPaused = this.rewardView.callback.isCountdownPaused();
            } else {
                countdownPaused = this.rewardView.onScreen;
            }

            if (!countdownPaused) {
                this.rewardView.adUnit.rewardOpenAppTime--;
            }

            if (this.rewardView.adUnit.rewardOpenAppTime <= 0) {
                this.rewardView.cancelCountdown();
                this.rewardView.openAppReady = true;
            }
        } catch (Exception e) {
        }

    }
}
