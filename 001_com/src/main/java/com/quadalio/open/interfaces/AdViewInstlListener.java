package com.quadalio.open.interfaces;

/**
 * Events of a KY interstitial.
 */
public interface AdViewInstlListener {
    void onAdReceived();

    void onAdFailedReceived(String error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();

    void onAdReady();
}
