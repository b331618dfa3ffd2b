// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.interstitial;

import android.content.Context;

import com.meishu.sdk.core.ad.StandInAd;

public class InterstitialAd extends StandInAd {
    InterstitialAd(Context context, String pid) {
        super(context, pid);
    }
}
