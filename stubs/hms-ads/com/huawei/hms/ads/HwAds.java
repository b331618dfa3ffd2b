// Stand-in for the Huawei Ads (HMS) SDK: called members only; ads are stubs.adnet placeholders.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    private static boolean initialised;

    public static void init(Context context) {
        initialised = true;
    }

    public static boolean isInitialised() {
        return initialised;
    }
}
