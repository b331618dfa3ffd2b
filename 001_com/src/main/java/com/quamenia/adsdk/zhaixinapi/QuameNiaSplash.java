package com.quamenia.adsdk.zhaixinapi;

import android.view.ViewGroup;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY splash ad.
 */
public interface QuameNiaSplash extends IAdBidding, IAdProvider {
    boolean isValid();

    void destroy();

    int getInteractionType();

    int getUnionType();

    void setAdInteractionListener(AdInteractionListener listener);

    void showAd(ViewGroup container);

    /** Events of the shown ad. */
    interface AdInteractionListener {
        void onAdExposure();

        void onAdClicked();

        void onAdClose();

        void onAdShow();
    }
}
