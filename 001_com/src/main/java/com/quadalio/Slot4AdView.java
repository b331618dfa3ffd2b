package com.quadalio;

/**
 * The ad view of slot type 4 (interstitial ads): drawn as an express ad.
 */
public class Slot4AdView extends ExpressAdView {
}
