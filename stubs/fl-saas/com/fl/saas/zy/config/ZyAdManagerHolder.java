// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.zy.config;

import android.content.Context;

import com.octopus.ad.Octopus;

/** Starts the Octopus SDK under the network's app id. */
public final class ZyAdManagerHolder {
    private ZyAdManagerHolder() {
    }

    public static void init(Context context, String appId) {
        Octopus.init(context, appId);
    }
}
