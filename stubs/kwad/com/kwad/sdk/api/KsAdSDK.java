// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;

import stubs.adnet.AdNet;

public class KsAdSDK {
    private static volatile SdkConfig config;
    private static volatile boolean started;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        LOAD_MANAGER.context = context.getApplicationContext();
        final boolean ok = sdkConfig.appId != null && !sdkConfig.appId.isEmpty();
        final KsInitCallback cb = sdkConfig.initCallback;
        if (cb != null) AdNet.post(() -> { if (ok) cb.onSuccess(); else cb.onFail(-1, "empty app id"); });
        return ok;
    }

    public static void start() {
        final SdkConfig c = config;
        final boolean ok = c != null && c.appId != null && !c.appId.isEmpty();
        started = ok;
        final KsInitCallback cb = c == null ? null : c.startCallback;
        if (cb != null) AdNet.post(() -> { if (ok) cb.onSuccess(); else cb.onFail(-1, "empty app id"); });
    }

    public static boolean haseInit() {
        return started;
    }

    public static void setPersonalRecommend(boolean b) { }

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
