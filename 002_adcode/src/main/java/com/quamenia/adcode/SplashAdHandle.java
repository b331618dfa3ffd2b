package com.quamenia.adcode;

/**
 * A loaded splash ad of the LY SDK's internals.
 */
public interface SplashAdHandle {
    /** Events of the shown splash. */
    interface InteractionListener {
        void onAdExposure();

        void onAdClicked();

        void onAdClose();

        void onAdShow();
    }
}
