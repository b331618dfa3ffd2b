package com.quamenia.adsdk.zhaixinapi;

import android.app.Activity;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY interstitial ad.
 */
public interface QuameNiaInterstitial extends IAdBidding, IAdProvider {
    boolean isValid();

    void showAd(Activity activity);

    void setAdInteractionListener(AdInteractionListener listener);

    /** Events of the shown ad. */
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();
    }
}
