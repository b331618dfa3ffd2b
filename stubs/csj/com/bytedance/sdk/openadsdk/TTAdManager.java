// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    static final TTAdManager INSTANCE = new TTAdManager();

    public TTAdNative createAdNative(Context context) {
        return new StandInAdNative(context);
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public String getBiddingToken(AdSlot adSlot, boolean b, int adType) {
        return "token-" + (adSlot == null ? "" : adSlot.getCodeId());
    }

    public void requestPermissionIfNecessary(Context context) {
    }
}
