// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

/** What getMediationManager() answers: whether the loaded ad can still be shown. */
public class MediationManager {
    private final StandInAd ad;

    MediationManager(StandInAd ad) {
        this.ad = ad;
    }

    public boolean isReady() {
        return ad.ready;
    }
}
