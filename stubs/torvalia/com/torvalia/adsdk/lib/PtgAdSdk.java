// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib;

import android.content.Context;

import com.torvalia.adsdk.lib.provider.PtgAdNative;

public final class PtgAdSdk {
    private static final PtgAdNative AD_NATIVE = new PtgAdNative();
    private static Context context;

    private PtgAdSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static void init(Context appContext, PtgSDKConfig sdkConfig) {
        init(appContext);
    }

    public static Context getContext() {
        return context;
    }

    public static PtgAdNative get() {
        return AD_NATIVE;
    }
}
