// Stand-in for the Wangmai ad SDK: called members only; ads are stubs.adnet placeholders.
package com.wangmai.common.Ilistener;

public interface XAdInterstitialListener {
    void onAdRequest();

    void onNoAd(String msg);

    void onClick();

    void onExposure();

    void onAdClose();
}
