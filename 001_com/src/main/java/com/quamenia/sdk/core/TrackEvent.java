package com.quamenia.sdk.core;

/**
 * A tracking point of the SDK itself.
 */
public class TrackEvent {
    public String category;
    public long time = System.currentTimeMillis();
}
