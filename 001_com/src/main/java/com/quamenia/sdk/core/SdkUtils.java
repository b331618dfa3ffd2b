package com.quamenia.sdk.core;

import android.content.Context;

/**
 * State of the SDK across its lifetime.
 */
public final class SdkUtils {
    /** Bits of the permissions granted to the host app, as last checked. */
    public static int permissionState = 0;

    private SdkUtils() {
    }

    public static void release(Context context) {
        ThreadHelper.Pool.getInstance().shutdown();
    }
}
