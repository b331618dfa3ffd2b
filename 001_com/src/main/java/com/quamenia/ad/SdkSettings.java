package com.quamenia.ad;

/**
 * Global switches of the ZX SDK.
 */
public final class SdkSettings {
    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
