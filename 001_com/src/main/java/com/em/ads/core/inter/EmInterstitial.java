package com.em.ads.core.inter;

import android.app.Activity;

import com.em.ads.core.BaseAdspot;
import com.em.ads.model.enums.AdType;

/**
 * Interstitial ad: loads through the mediation rules and shows the winner over the activity.
 */
public class EmInterstitial extends BaseAdspot implements InterstitialSetting {

    public EmInterstitial(Activity activity, EmInterstitialListener listener) {
        super(activity, listener);
        this.adType = AdType.INTR;
    }

    @Override
    protected void initSupplier() {
    }

    @Override
    public boolean isAutoPlayMuted() {
        return true;
    }

    @Override
    public boolean isDetailPageMuted() {
        return false;
    }
}
