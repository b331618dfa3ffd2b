// Stand-in for the haorui ad SDK (cn.haorui.sdk): called members only; ads are stubs.adnet placeholders.
package cn.haorui.sdk.core.ad.splash;

import android.view.ViewGroup;

import cn.haorui.sdk.core.ad.IAd;

public interface ISplashAd extends IAd {
    void showAd();
}
