// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import android.content.Context;

/** The SDK's ad pool entry: its config and pool manager. */
public final class AdManager2 {
    public static final AdManager2 instance = new AdManager2();

    public final AdPoolConfig config = new AdPoolConfig();
    public volatile AdPoolManager poolManager;

    private AdManager2() {
    }

    /** Readies the pool; the context is the SDK's (the stand-in keeps nothing on disk). */
    public static void init(Context context) {
        instance.ensureInit();
    }

    public synchronized void ensureInit() {
        if (poolManager == null) poolManager = new AdPoolManager(config);
    }
}
