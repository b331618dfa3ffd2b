// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.interstitial;

import cn.haorui.sdk.core.loader.IAdLoadListener;

public interface InterstitialAdListener extends IAdLoadListener<InterstitialAd> {
}
