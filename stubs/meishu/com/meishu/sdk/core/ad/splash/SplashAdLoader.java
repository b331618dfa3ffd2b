// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.StandInAd;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

public class SplashAdLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final SplashAdEventListener listener;

    public SplashAdLoader(Activity activity, MsAdSlot slot, SplashAdEventListener listener, int timeout) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = StandInAd.load(slot);
        AdNet.post(() -> {
            if (error != null) listener.onAdError(error);
            else listener.onAdReady(new ISplashAd(activity, slot.getPid()));
        });
    }
}
