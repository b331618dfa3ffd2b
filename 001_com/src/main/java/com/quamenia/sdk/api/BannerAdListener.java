package com.quamenia.sdk.api;

/**
 * Events of an AG banner ad.
 */
public interface BannerAdListener {
    void onBannerAdLoadSuccess();

    void onBannerAdLoadError(AdError adError);

    void onBannerAdShow();

    void onBannerAdShowError(AdError adError);

    void onBannerAdClick();

    void onBannerAdClosed();
}
