// Stand-in for the Ptg ad SDK (package com.quamenia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.adsdk.lib;

import android.content.Context;

import com.quamenia.adsdk.lib.provider.PtgAdNative;

public class PtgAdSdk {
    private static final PtgAdNative AD_NATIVE = new PtgAdNative();
    private static PtgSDKConfig config;

    public static void init(Context context, PtgSDKConfig sdkConfig) {
        config = sdkConfig;
    }

    public static boolean isInitialised() {
        return config != null;
    }

    public static PtgAdNative get() {
        return AD_NATIVE;
    }
}
