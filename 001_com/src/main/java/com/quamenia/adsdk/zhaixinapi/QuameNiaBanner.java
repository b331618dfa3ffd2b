package com.quamenia.adsdk.zhaixinapi;

import android.view.View;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY banner ad.
 */
public interface QuameNiaBanner extends IAdBidding, IAdProvider {
    boolean isValid();

    View getAdView();

    void setAdInteractionListener(AdInteractionListener listener);

    /** Events of the shown ad. */
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();
    }
}
