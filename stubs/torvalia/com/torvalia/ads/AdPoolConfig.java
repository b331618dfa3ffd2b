// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Pool settings: per-placement entries, and defaults for placements without one. */
public final class AdPoolConfig {
    public volatile boolean enabled = true;
    public volatile boolean refreshEnabled;
    /** Placements without an entry get no pool. */
    public volatile boolean unlistedDisabled;
    public volatile int defaultLimit = 3;
    public final Map<Integer, PlacementConfig> placements = new ConcurrentHashMap<>();

    public boolean hasPlacement(int slotId) {
        return placements.containsKey(slotId) || !unlistedDisabled;
    }

    public static final class PlacementConfig {
        public final int limit;
        public final boolean refreshEnabled;

        public PlacementConfig(int limit, boolean refreshEnabled) {
            this.limit = limit;
            this.refreshEnabled = refreshEnabled;
        }
    }
}
