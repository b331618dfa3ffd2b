package com.quadalio;

/**
 * Hears a {@link MraidAdView}'s page.
 */
public interface AdViewListener {

    /** The ad's page has loaded. */
    void onReceivedAd(MraidAdView adView);
}
