package com.quamenia.sdk.core;

/**
 * Settings of one ad format's cached files.
 */
public class AdConfig2 {
    public Integer maxFileCount;
}
