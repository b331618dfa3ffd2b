// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.core.init;

import android.app.Application;

import com.quamenia.rs.base.util.init.VlionSdkConfig;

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
