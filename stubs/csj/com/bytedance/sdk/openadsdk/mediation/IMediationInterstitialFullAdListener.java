// Stand-in for the CSJ (bytedance open ad) SDK internals: called members only.
package com.bytedance.sdk.openadsdk.mediation;

import android.os.Bundle;

public interface IMediationInterstitialFullAdListener {
    default void onAdShow() { }
    default void onAdVideoBarClick() { }
    default void onAdClose() { }
    default void onVideoComplete() { }
    default void onSkippedVideo() { }
    default void onInterstitialFullShowFail(int code, String msg) { }
    default void onVideoError() { }
    default void onAdOpened() { }
    default void onAdLeftApplication() { }
    default void onRewardVerify(Bundle extra) { }
}
