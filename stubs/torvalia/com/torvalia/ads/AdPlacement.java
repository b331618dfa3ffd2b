// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

/** A placement of the media, keyed by its slot id. */
public final class AdPlacement {
    public final int slotId;

    public AdPlacement(int slotId) {
        this.slotId = slotId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdPlacement && ((AdPlacement) o).slotId == slotId;
    }

    @Override
    public int hashCode() {
        return slotId;
    }
}
