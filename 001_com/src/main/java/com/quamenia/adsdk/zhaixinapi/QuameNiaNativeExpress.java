package com.quamenia.adsdk.zhaixinapi;

import android.view.View;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY native express ad: its view once rendered.
 */
public interface QuameNiaNativeExpress extends IAdBidding, IAdProvider {
    View getAdView();

    void render();

    void setAdInteractionListener(AdInteractionListener listener);

    /** Events of the shown ad. */
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClose();
    }
}
