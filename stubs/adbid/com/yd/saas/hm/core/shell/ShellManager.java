// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.core.shell;

/** Starts the SDK's network modules; the stand-in has none to start, so start only marks it. */
public final class ShellManager {
    private static final ShellManager INSTANCE = new ShellManager();
    private volatile boolean started;

    private ShellManager() {
    }

    public static ShellManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}
