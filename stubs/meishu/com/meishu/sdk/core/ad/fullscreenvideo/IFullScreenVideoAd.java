// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.fullscreenvideo;

import android.content.Context;

import com.meishu.sdk.core.ad.StandInAd;

public class IFullScreenVideoAd extends StandInAd {
    IFullScreenVideoAd(Context context, String pid) {
        super(context, pid);
    }
}
