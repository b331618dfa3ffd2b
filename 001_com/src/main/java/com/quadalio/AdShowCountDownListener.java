package com.quadalio;

/**
 * Told when a splash is about to close because its ad was opened.
 */
public interface AdShowCountDownListener {
    void onAdSpreadPrepareClosed();
}
