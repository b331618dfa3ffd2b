package com.quamenia.sdk.core;

/**
 * Tracks ad actions by ad uuid (to the SDK log).
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String uuid, String action) {
        Logger2.info("track " + uuid + " " + action);
    }
}
