// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.StandInAd;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

public class InterstitialAdLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final InterstitialAdEventListener listener;

    public InterstitialAdLoader(Activity activity, MsAdSlot slot, InterstitialAdEventListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = StandInAd.load(slot);
        AdNet.post(() -> {
            if (error != null) listener.onAdError(error);
            else listener.onAdReady(new InterstitialAd(activity, slot.getPid()));
        });
    }
}
