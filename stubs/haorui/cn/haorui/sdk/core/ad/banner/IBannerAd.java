// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.banner;

import android.view.ViewGroup;

import cn.haorui.sdk.core.ad.IAd;

public interface IBannerAd extends IAd {
    void showAd(ViewGroup container);
}
