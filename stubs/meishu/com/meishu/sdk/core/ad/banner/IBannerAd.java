// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.banner;

import android.content.Context;

import com.meishu.sdk.core.ad.StandInAd;

public class IBannerAd extends StandInAd {
    IBannerAd(Context context, String pid) {
        super(context, pid);
    }

    public void setCloseButtonVisible(boolean visible) { }
}
