package com.quamenia.sdk.core;

import android.content.Context;

/**
 * Looks up resource ids by name; 0 when the app has none of that name.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
