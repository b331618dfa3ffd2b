// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.reward;

import android.content.Context;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.StandInAd;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

public class RewardVideoLoader {
    private final Context context;
    private final MsAdSlot slot;
    private final RewardAdEventListener listener;

    public RewardVideoLoader(Context context, MsAdSlot slot, RewardAdEventListener listener) {
        this.context = context;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = StandInAd.load(slot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onAdError(error);
                return;
            }
            RewardVideoAd ad = new RewardVideoAd(context, slot.getPid());
            ad.eventListener = listener;
            listener.onAdReady(ad);
            listener.onVideoCached(ad);
        });
    }
}
