// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.core.api;

import android.content.Context;

public class UMNAdManager {
    private static final UMNAdManager INSTANCE = new UMNAdManager();
    private UMNAdConfig config;

    public static UMNAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UMNAdConfig config) {
        this.config = config;
    }

    public static String getSdkVersion() {
        return "stand-in";
    }
}
