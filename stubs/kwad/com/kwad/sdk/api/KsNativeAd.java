// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

import android.content.Context;

public class KsNativeAd extends StandInAd {
    KsNativeAd(Context context, String slotId) {
        super(context, slotId);
    }
}
