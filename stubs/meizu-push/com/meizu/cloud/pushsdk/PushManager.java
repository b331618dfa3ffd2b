// Stand-in for the Meizu push SDK's entry point (com.meizu.cloud.pushsdk): this host has no Meizu
// push service, so registering gives no push id and an alias is only kept in memory.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private static String alias = "";

    public static void register(Context context, String appId, String appKey) {
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        PushManager.alias = alias == null ? "" : alias;
    }

    public static String getAlias() {
        return alias;
    }
}
