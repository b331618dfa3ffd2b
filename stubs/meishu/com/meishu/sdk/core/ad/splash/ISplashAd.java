// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad.splash;

import android.content.Context;

import com.meishu.sdk.core.ad.StandInAd;

public class ISplashAd extends StandInAd {
    SplashInteractionListener splashListener;

    ISplashAd(Context context, String pid) {
        super(context, pid);
    }

    public void setInteractionListener(SplashInteractionListener l) {
        splashListener = l;
        super.setInteractionListener(l);
    }

    @Override
    protected void closed() {
        if (splashListener != null) splashListener.onSkip();
        super.closed();
    }
}
