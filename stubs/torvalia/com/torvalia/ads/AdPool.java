// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The cached ads of one placement; guarded by lock. */
public final class AdPool {
    public final Object lock = new Object();
    public final List<CachedAd> items = new ArrayList<>();
    public final int maxSize;

    public AdPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /** Drops the ads no longer available at now. Call under lock. */
    public void evict(long now) {
        for (Iterator<CachedAd> it = items.iterator(); it.hasNext(); ) {
            CachedAd ad = it.next();
            if (ad == null || !ad.isAvailable(now)) it.remove();
        }
    }
}
