// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import stubs.adnet.AdNet;

public final class TTAdSdk {
    private static volatile boolean ready;
    private static volatile TTAdConfig config;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        AdNet.post(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().isEmpty()) {
                ready = false;
                if (callback != null) callback.fail(4000, "empty app id");
            } else {
                ready = true;
                if (callback != null) callback.success();
            }
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return TTAdManager.INSTANCE;
    }
}
