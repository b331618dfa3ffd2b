package com.em.ads.core.inter;

import com.em.ads.itf.BaseADListener;

/**
 * Callbacks of an interstitial ad.
 */
public interface EmInterstitialListener extends BaseADListener {
}
