// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.config.utils;

import android.content.res.Resources;

import java.util.Map;

public final class DeviceUtil {
    /** The media's own report fields, set by the app; null when none. */
    public static Map<String, String> customMap;

    private DeviceUtil() {
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
