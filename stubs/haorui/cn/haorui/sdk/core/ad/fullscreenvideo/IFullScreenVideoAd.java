// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.fullscreenvideo;

import cn.haorui.sdk.core.ad.IAd;

public interface IFullScreenVideoAd extends IAd {
    void showAd();
}
