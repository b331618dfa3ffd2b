// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public class JADYunSdk {
    private static JADYunSdkConfig config;

    public static void init(Context context, JADYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static String getAppId() {
        return config == null ? null : config.appId;
    }
}
