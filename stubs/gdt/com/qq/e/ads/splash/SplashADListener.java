// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    default void onADDismissed() { }
    default void onNoAD(AdError error) { }
    default void onADPresent() { }
    default void onADClicked() { }
    default void onADTick(long millis) { }
    default void onADExposure() { }
    default void onADLoaded(long expireTimestamp) { }
}
