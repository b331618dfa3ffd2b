package com.sybelio.monitor.utils;

/**
 * Guards against a second tap right after the first.
 */
public class CheckClick {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime;

    /** True for the first tap; false for a tap within a second of the last accepted one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
