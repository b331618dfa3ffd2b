// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** A template node of a response: its feed index and ad type key. */
public final class AdItem {
    public final int index;
    public final String key;

    public AdItem(int index, String key) {
        this.index = index;
        this.key = key;
    }
}
