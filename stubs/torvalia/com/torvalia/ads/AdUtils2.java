// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import com.torvalia.adsdk.lib.model.AdSlot;

public final class AdUtils2 {
    private AdUtils2() {
    }

    /** Whether an SDK-rendered ad's title and creative meet the slot's material spec (none: any). */
    public static boolean check(AdSlot.MaterialSpec spec, String title, boolean hasCreative) {
        if (spec == null) return true;
        if (title == null || title.isEmpty() || title.length() > spec.maxTitleLength) return false;
        return hasCreative || !spec.creativeRequired;
    }
}
