package com.quamenia.sdk.core;

/**
 * An event of a shown ad, as the tracker reports it.
 */
public class AdEvent {
    public String name;
    public long time = System.currentTimeMillis();
}
