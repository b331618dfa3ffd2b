/*
 * Receives an ad's lifecycle events: failure, receipt, readiness, display, close-button click and
 * rotation; the failure and display hooks default to doing nothing.
 */
package com.quadalio;

import android.os.Message;

import java.io.Serializable;

public interface AdListener3 extends Serializable {
    default void onAdFailed(AdInfo ad, String error, boolean isAdGotoMiddlemanList) {
    }
    void onReceived(AdInfo ad, boolean isAdGotoMiddlemanList);
    void onReady(AdInfo ad, boolean isAdGotoMiddlemanList);
    default void onDisplay(AdInfo ad, boolean isAdGotoMiddlemanList) {
    }
    void onCloseBtnClicked();
    void rotatedAd(Message message);
}
