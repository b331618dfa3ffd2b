package com.quamenia.adcode;

/**
 * Result of a splash load inside the LY SDK.
 */
public interface SplashLoadCallback {
    void onAdLoaded(SplashAdHandle splashAd);

    void onError(int code, String message);
}
