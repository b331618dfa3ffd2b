package com.quamenia.st.entity;

/**
 * What an ad request asks for.
 */
public class BidRequestEntity {
    /** Where the ad is shown. */
    public enum SpaceScene {
        splash,
        interstitial,
        reward,
        feeds,
    }
}
