package com.quamenia.ad;

import com.quamenia.view.CountDownView;

/**
 * Ties a splash countdown to its controller: when the countdown ends the controller closes.
 */
public class SplashAdBridge implements CountDownView.LoadingFinishListener {
    public final SplashAdController controller;

    public SplashAdBridge(SplashAdController controller) {
        this.controller = controller;
    }
}
