package com.quadalio.open.interfaces;

/**
 * Events of a KY splash.
 */
public interface AdViewSpreadListener {
    void onAdReceived();

    void onAdFailedReceived(String error);

    void onAdDisplayed();

    void onAdClicked();

    void onRenderSuccess();

    void onAdSpreadPrepareClosed();
}
