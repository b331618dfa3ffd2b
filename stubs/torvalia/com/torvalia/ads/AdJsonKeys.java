// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** Keys of the ad JSON: {"ads":[{"timeout":..,"ad":{"type","priority","title","bidder":{"id"},"bids":[{"id"}]}}]}. */
public final class AdJsonKeys {
    public static final String adsKey = "ads";

    private AdJsonKeys() {
    }

    public static final class AdRootKeys {
        public static final String adKey = "ad";
        public static final String timeoutKey = "timeout";
    }

    public static final class AdItemKeys {
        public static final String typeKey = "type";
        public static final String priorityKey = "priority";
        public static final String titleKey = "title";
        public static final String bidderKey = "bidder";
        public static final String bidsKey = "bids";
    }

    public static final class AdBidderKeys {
        public static final String idKey = "id";
    }
}
