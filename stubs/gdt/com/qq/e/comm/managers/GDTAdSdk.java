// Stand-in for the GDT (Tencent ylh) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.qq.e.comm.managers;

import android.content.Context;

import stubs.adnet.AdNet;

public class GDTAdSdk {
    private static volatile String appId;

    public interface OnStartListener {
        default void onStartSuccess() { }

        default void onStartFailed(Exception e) { }
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        final boolean ok = appId != null && !appId.isEmpty();
        AdNet.post(() -> {
            if (ok) listener.onStartSuccess();
            else listener.onStartFailed(new IllegalStateException("empty app id"));
        });
    }

    public static IGDTAdManager getGDTAdManger() {
        return new IGDTAdManager() {
            @Override
            public String getBuyerId(java.util.Map<String, Object> map) {
                return "buyer";
            }

            @Override
            public String getSDKInfo(String posId) {
                return "info-" + posId;
            }
        };
    }
}
