package com.quamenia.sdk.core;

import com.quamenia.sdk.base.models.point.PointAd;

/**
 * Logs the SDK's errors and tracking points.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void reportError(Throwable t) {
        Logger2.error("error", t);
    }

    public static void reportCrash(Throwable t) {
        Logger2.error("crash", t);
    }

    public static void trackPoint(PointAd pointAd) {
        Logger2.info("point " + pointAd);
    }
}
