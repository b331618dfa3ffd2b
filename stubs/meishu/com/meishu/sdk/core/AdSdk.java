// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {
    private static volatile MSAdConfig config;

    public static void init(Context context, MSAdConfig adConfig) {
        config = adConfig;
    }

    public static String getAppId() {
        return config == null ? null : config.appId;
    }
}
