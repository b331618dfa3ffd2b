package com.quamenia.sdk.api;

/**
 * Events of an AG interstitial ad.
 */
public interface InterstitialAdListener {
    void onInterstitialAdLoadSuccess();

    void onInterstitialAdLoadCached();

    void onInterstitialAdLoadError(AdError adError);

    void onInterstitialAdShow();

    void onInterstitialAdShowError(AdError adError);

    void onInterstitialAdClick();

    void onInterstitialAdClosed();

    void onInterstitialAdPlayEnd();
}
