package com.quamenia.sdk.core;

/**
 * Loads the SDK's classes before its first ad.
 */
public final class SdkPreloader {
    private SdkPreloader() {
    }

    public static void preload() {
        SdkSettings.getInstance();
        ThreadHelper.Pool.getInstance();
    }
}
