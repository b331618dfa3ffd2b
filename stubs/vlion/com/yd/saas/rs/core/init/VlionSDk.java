// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.init;

import android.app.Application;

import com.yd.saas.rs.base.util.init.VlionSdkConfig;

public class VlionSDk {
    private static VlionSdkConfig config;
    private static boolean personalized;

    public static void setPersonalizedAdState(boolean on) {
        personalized = on;
    }

    public static void init(Application application, VlionSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static boolean isInitialised() {
        return config != null;
    }
}
