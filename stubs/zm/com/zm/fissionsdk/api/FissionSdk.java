// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api;

import android.content.Context;

import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;

import stubs.adnet.AdNet;

public class FissionSdk {
    private static final StandInLoadManager MANAGER = new StandInLoadManager();

    public interface InitCallback {
        default void onSuccess() { }

        default void onFailed(int code, String msg) { }
    }

    public static void init(Context context, FissionConfig config, InitCallback callback) {
        final boolean ok = config != null && config.appId != null && !config.appId.isEmpty();
        if (callback != null) AdNet.post(() -> { if (ok) callback.onSuccess(); else callback.onFailed(-1, "empty app id"); });
    }

    public static IFissionLoadManager getLoadManager() {
        return MANAGER;
    }
}
