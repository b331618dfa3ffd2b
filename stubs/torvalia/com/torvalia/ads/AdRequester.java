// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** Loads an ad item's creative for a slot. */
public final class AdRequester {
    public static final AdRequester instance = new AdRequester();

    public final ItemLoader loader = new ItemLoader();

    private AdRequester() {
    }

    public static final class ItemLoader {
        /** The stand-in has nothing to fetch: an item with a type loads, one without fails. */
        public void load(AdItem item, AdCallback callback) {
            if (item.key == null || item.key.isEmpty()) callback.onFailed(item, "no ad type");
            else callback.onLoaded(item);
        }
    }
}
