package com.quamenia.sdk.core;

/**
 * Whether the SDK talks plain HTTP to its engine (its base URL setting says so).
 */
public final class NetworkState {
    private static volatile boolean http;

    private NetworkState() {
    }

    public static void refresh() {
        http = System.getProperty("adgain.engine.url", "https://").startsWith("http:");
    }

    public static boolean useHttp() {
        return http;
    }
}
