package com.em.ads.core.inter;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What an interstitial ad object tells its channel adapters.
 */
public interface InterstitialSetting extends BaseAdapterEvent {
    boolean isAutoPlayMuted();

    boolean isDetailPageMuted();
}
