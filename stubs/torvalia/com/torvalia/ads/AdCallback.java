// Stand-in for the torvalia ad SDK internals (ad pool, parser, handlers): called members only, plain behaviour.
package com.torvalia.ads;

import android.util.Log;

/** Hears how loading a slot's ad item ended. */
public class AdCallback {
    public void onLoaded(AdItem item) {
        Log.d("AdCallback", "loaded " + item.key);
    }

    public void onFailed(AdItem item, String reason) {
        Log.d("AdCallback", "failed " + item.key + ": " + reason);
    }
}
