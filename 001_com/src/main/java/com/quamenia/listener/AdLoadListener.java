package com.quamenia.listener;

/**
 * Load result of an ad position.
 */
public interface AdLoadListener {
    void onLoad();

    void onNoAd(int code, String message);
}
