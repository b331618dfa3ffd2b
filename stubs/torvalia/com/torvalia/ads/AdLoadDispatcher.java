// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** Hands a response to the loader of its placement. */
public final class AdLoadDispatcher {
    private AdLoadDispatcher() {
    }

    public interface AdLoadListener2 {
        void loadAds(Object responseObj, boolean userScene, AdPlacement placement, AdPoolManager poolManager);
    }
}
