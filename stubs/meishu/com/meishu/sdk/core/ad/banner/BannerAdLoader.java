// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;

import com.meishu.sdk.core.ad.MsAdSlot;
import com.meishu.sdk.core.ad.StandInAd;
import com.meishu.sdk.core.utils.AdErrorInfo;

import stubs.adnet.AdNet;

public class BannerAdLoader {
    private final Activity activity;
    private final MsAdSlot slot;
    private final BannerAdEventListener listener;

    public BannerAdLoader(Activity activity, MsAdSlot slot, BannerAdEventListener listener) {
        this.activity = activity;
        this.slot = slot;
        this.listener = listener;
    }

    public void loadAd() {
        AdErrorInfo error = StandInAd.load(slot);
        AdNet.post(() -> {
            if (error != null) listener.onAdError(error);
            else listener.onAdReady(new IBannerAd(activity, slot.getPid()));
        });
    }
}
