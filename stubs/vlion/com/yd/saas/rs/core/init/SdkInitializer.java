// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.init;

import com.yd.saas.rs.base.javabean.VlionServiceConfig;
import com.yd.saas.rs.base.util.config.VlionAdBaseError;

/** Holds the service config the SDK was started with. */
public final class SdkInitializer {
    private static volatile VlionServiceConfig config;

    private SdkInitializer() {
    }

    public interface InitCallback {
        void onFail(VlionAdBaseError error);

        void onSuccess();
    }

    public static void init(VlionServiceConfig serviceConfig) {
        config = serviceConfig;
    }

    public static VlionServiceConfig config() {
        return config;
    }

    /** Success once init has been given a config, else AD_SDK_NOT_INIT. */
    public static void ensureInitialized(InitCallback callback) {
        if (config != null) callback.onSuccess();
        else callback.onFail(VlionAdBaseError.AD_SDK_NOT_INIT);
    }
}
