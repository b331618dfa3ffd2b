// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.adapter;

import android.app.Activity;

public abstract class AdViewInterstitialAdapter extends AdViewAdapter {
    protected abstract void showInterstitial(Activity activity);

    /** Whether the ad closes itself after a click. */
    public boolean selfCloseInterstitialAd() {
        return false;
    }

    /** After a click an interstitial that stays open asks again; nothing is re-requested here. */
    protected void checkReRequest(Activity activity) {
        event("click-checked");
    }
}
