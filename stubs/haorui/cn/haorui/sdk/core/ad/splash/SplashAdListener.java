// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.splash;

import cn.haorui.sdk.core.loader.IAdLoadListener;

public interface SplashAdListener extends IAdLoadListener<ISplashAd> {
    void onAdTick(long millisLeft);

    void onAdTimeOver(ISplashAd ad);

    void onAdSkip(ISplashAd ad);

    void onAdPresent(ISplashAd ad);
}
