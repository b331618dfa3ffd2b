// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.StandInAd;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

public class InterstitialAdEventLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final InterstitialAdLoadListener listener;

    public InterstitialAdEventLoader(Activity activity, MsAdSlot slot, InterstitialAdLoadListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = StandInAd.load(slot);
        AdNet.post(() -> {
            if (error != null) {
                listener.onLoadFail(error);
                return;
            }
            InterstitialAd ad = new InterstitialAd(activity, slot.getPid());
            listener.onLoadSuccess(ad);
            listener.onRenderSuccess(ad);
        });
    }
}
