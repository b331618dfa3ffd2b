package com.quadalio;

/**
 * The ad view of slot type 1 (banner ads): drawn as an express ad.
 */
public class Slot1AdView extends ExpressAdView {
}
