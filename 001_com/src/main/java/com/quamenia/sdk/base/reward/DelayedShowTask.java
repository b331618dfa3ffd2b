/*
 * Runs the deferred show step for InterstitialController through TaskScheduler. When the host is
 * no longer alive it only logs. Otherwise it reports a "delay_s" event with the controller's
 * report params and then shows the ad.
 */
package com.quamenia.sdk.base.reward;

import com.quamenia.sdk.core.AdEventListener;
import com.quamenia.sdk.core.AdEventReporter;
import com.quamenia.sdk.core.LifecycleUtil;
import com.quamenia.sdk.core.Logger2;
import com.quamenia.sdk.core.TaskScheduler;
import com.quamenia.sdk.base.models.AdgainAdUnit;

import java.util.HashMap;

class DelayedShowTask extends TaskScheduler.TaskAdapter {
    final InterstitialController owner;

    DelayedShowTask(InterstitialController owner) {
        this.owner = owner;
    }

    @Override
    public void callback(java.lang.Exception e) {
        if (!LifecycleUtil.isAlive(this.owner.host)) {
            Logger2.info("delayShow inter dead");
        } else {
            Logger2.info("delayShow inter alive");
            // The report needs a listener, but showAd below runs whether or not one is set. The
            // listener is cast to AdEventReporter, so a listener of another type throws here.
            if (this.owner.getEventListener() != null) {
                AdEventListener listener = this.owner.getEventListener();
                AdgainAdUnit adunit = this.owner.rewardAdUnit;
                HashMap extra = this.owner.getReportParams();
                ((AdEventReporter) listener).report(adunit, "delay_s", extra);
            }

            com.quamenia.sdk.base.reward.InterstitialController.showAd(this.owner);
        }
    }
}
