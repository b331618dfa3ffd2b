// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import android.util.Log;

import com.torvalia.adsdk.lib.model.AdSlot;

public final class AdReporter {
    private AdReporter() {
    }

    /** Reports a user-scene load; logged only. */
    public static void report(AdResponse response, int maxCount, AdSlot slot) {
        Log.d("AdReporter", "load report: items=" + (response.items == null ? 0 : response.items.size())
                + " max=" + maxCount + " slot=" + (slot == null ? null : slot.getCodeId()));
    }
}
