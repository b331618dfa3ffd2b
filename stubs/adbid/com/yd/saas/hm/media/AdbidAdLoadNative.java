// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

/** A native ad load: ready once loaded, until destroyed. */
public class AdbidAdLoadNative {
    private volatile boolean loaded;
    private volatile boolean destroyed;

    public void setLoaded() {
        loaded = true;
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }
}
