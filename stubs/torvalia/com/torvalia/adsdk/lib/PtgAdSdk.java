// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.adsdk.lib;

import android.content.Context;

public final class PtgAdSdk {
    private static Context context;

    private PtgAdSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
