// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.banner;

import cn.haorui.sdk.core.loader.IAdLoadListener;

public interface BannerAdListener extends IAdLoadListener<IBannerAd> {
}
