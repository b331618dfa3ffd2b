// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.common.Ilistener;

import android.os.Bundle;

public interface XAdRewardVideoListener {
    void onAdRequest();

    void onAdLoad();

    void onNoAd(String msg);

    void onExposure();

    void onClick();

    void onVideoComplete();

    void onVideoError(String msg);

    void onRewarded(boolean rewarded, Bundle extras);

    void onAdClose();
}
