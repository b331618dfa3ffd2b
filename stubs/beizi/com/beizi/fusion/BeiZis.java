// Stand-in for the Beizi (fusion) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
