package com.quadalio;

/**
 * The ad view of slot type 6 (native ads): drawn as an express ad.
 */
public class Slot6AdView extends ExpressAdView {
}
