// Stand-in for the FL saas (yd) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.interfaces;

import com.fl.saas.config.exception.YdError;

public interface AdViewVideoListener {
    default void onVideoPrepared() { }
    default void onAdShow() { }
    default void onAdClick(String url) { }
    default void onVideoReward(double amount) { }
    default void onVideoCompleted() { }
    default void onSkipVideo() { }
    default void onAdClose() { }
    default void onAdFailed(YdError error) { }
}
