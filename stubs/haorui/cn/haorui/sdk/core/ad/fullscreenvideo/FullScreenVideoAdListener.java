// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import cn.haorui.sdk.core.loader.IAdLoadListener;

public interface FullScreenVideoAdListener extends IAdLoadListener<IFullScreenVideoAd> {
}
