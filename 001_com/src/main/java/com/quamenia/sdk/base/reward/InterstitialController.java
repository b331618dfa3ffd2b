package com.quamenia.sdk.base.reward;

import android.content.Context;

import com.quamenia.sdk.api.RewardAdListener;
import com.quamenia.sdk.base.activity.AdActivity;
import com.quamenia.sdk.base.models.AdgainAdUnit;
import com.quamenia.sdk.core.AdEventListener;
import com.quamenia.sdk.core.EventTracker;
import com.quamenia.sdk.core.LifecycleUtil;
import com.quamenia.sdk.core.TaskScheduler;

import java.util.HashMap;

/**
 * Shows a reward view in its host screen, once, and passes the reward on to the media's listener.
 */
public class InterstitialController {
    final AdActivity host;
    final AdgainAdUnit rewardAdUnit;
    private final RewardBaseView adView;
    private final RewardAdListener rewardListener;
    private final AdEventListener eventListener;
    private boolean shown;

    public InterstitialController(AdActivity host, AdgainAdUnit unit, RewardBaseView adView, RewardAdListener rewardListener, AdEventListener eventListener) {
        this.host = host;
        this.rewardAdUnit = unit;
        this.adView = adView;
        this.rewardListener = rewardListener;
        this.eventListener = eventListener;
        adView.callback = new RewardEventHandler(this);
    }

    /** Shows the ad after delayMs if the host is still alive then. */
    public void showAfter(long delayMs) {
        TaskScheduler.postDelayed(new DelayedShowTask(this), delayMs);
    }

    static void showAd(InterstitialController controller) {
        if (controller.shown || !LifecycleUtil.isAlive(controller.host)) {
            return;
        }
        controller.shown = true;
        controller.host.setContentView(controller.adView);
        controller.adView.startRewardTimer();
        controller.reportAction("action.reward.video.show");
        if (controller.rewardListener != null) {
            controller.rewardListener.onRewardAdShow();
        }
    }

    AdEventListener getEventListener() {
        return eventListener;
    }

    HashMap getReportParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uuid", rewardAdUnit.getUuid());
        params.put("index", rewardAdUnit.index);
        return params;
    }

    void dispatchReward() {
        if (rewardListener != null) {
            rewardListener.onRewardVerify();
        }
    }

    void reportAction(String action) {
        EventTracker.track(rewardAdUnit.getUuid(), action);
    }

    Context getHostContext() {
        return host;
    }
}
