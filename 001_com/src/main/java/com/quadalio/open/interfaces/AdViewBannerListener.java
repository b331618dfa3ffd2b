package com.quadalio.open.interfaces;

/**
 * Events of a KY banner.
 */
public interface AdViewBannerListener {
    void onAdReceived();

    void onAdFailedReceived(String error);

    void onAdDisplayed();

    void onAdClicked();

    void onAdClosed();
}
