// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/** The pools by placement, and the ads last stored for each (seeding a new pool). */
public final class AdPoolManager {
    public final AdPoolConfig config;
    public final ConcurrentMap<AdPlacement, AdPool> pools = new ConcurrentHashMap<>();
    public final Map<AdPlacement, List<CachedAd>> cache = new ConcurrentHashMap<>();

    public AdPoolManager(AdPoolConfig config) {
        this.config = config;
    }

    public void put(AdPlacement placement, AdPool pool) {
        pools.put(placement, pool);
        synchronized (pool.lock) {
            cache.put(placement, new ArrayList<>(pool.items));
        }
    }
}
