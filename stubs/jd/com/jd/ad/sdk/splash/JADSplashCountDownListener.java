// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.splash;

public interface JADSplashCountDownListener {
    void onCountdown(int leftTime);
}
