package com.quamenia.sdk.core;

import android.app.Activity;

/**
 * Whether an ad's host can still show it.
 */
public final class LifecycleUtil {
    private LifecycleUtil() {
    }

    public static boolean isAlive(Object host) {
        if (host instanceof Activity) {
            Activity activity = (Activity) host;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return host != null;
    }
}
