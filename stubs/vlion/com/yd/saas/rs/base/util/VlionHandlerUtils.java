// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.util;

import android.os.Handler;
import android.os.Looper;

public final class VlionHandlerUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VlionHandlerUtils() {
    }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
