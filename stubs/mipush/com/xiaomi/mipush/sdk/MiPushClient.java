// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which is not served: no Xiaomi push
// service exists on this host, so aliases are only kept in memory and nothing is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    private static final List<String> aliases = new ArrayList<>();

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        if (alias != null && !aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static void clearNotification(Context context, int notifyId) {
    }
}
