// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static volatile boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = appId != null && !appId.isEmpty();
    }

    public static void start() {
    }

    public static boolean isInited() {
        return inited;
    }
}
