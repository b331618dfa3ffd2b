package com.quamenia.adsdk.zhaixinapi;

import android.app.Activity;

import com.quamenia.adsdk.zhaixininter.IAdBidding;
import com.quamenia.adsdk.zhaixininter.IAdProvider;

/**
 * An LY reward video ad.
 */
public interface QuameNiaRewardVideo extends IAdBidding, IAdProvider {
    boolean isValid();

    void showAd(Activity activity);

    void setAdInteractionListener(AdInteractionListener listener);

    /** Events of the shown ad. */
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onVideoComplete();

        void onReward(String extra);
    }
}
