// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.StandInAd;

import java.util.HashMap;

public class RewardVideoAd extends StandInAd {
    private RewardAdMediaListener mediaListener;
    RewardAdEventListener eventListener;

    RewardVideoAd(Context context, String pid) {
        super(context, pid);
    }

    public void setMediaListener(RewardAdMediaListener l) {
        mediaListener = l;
    }

    @Override
    protected void closed() {
        if (mediaListener != null) mediaListener.onVideoCompleted();
        if (eventListener != null) eventListener.onReward(new HashMap<>());
        super.closed();
    }
}
