// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.util.init;

import android.util.Log;

public final class VlionSDkManager {
    private static final VlionSDkManager INSTANCE = new VlionSDkManager();

    private VlionSDkManager() {
    }

    public static VlionSDkManager getInstance() {
        return INSTANCE;
    }

    /** The SDK uploads caught exceptions; here they are logged. */
    public void upLoadCatchException(Throwable e) {
        Log.w("VlionSDK", "caught", e);
    }
}
