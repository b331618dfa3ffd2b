// Stand-in for the Honor push SDK (com.hihonor.push.sdk), which is not served: this host has no
// Honor push service, so every request answers onFailure.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
    public static final int ERROR_NO_SERVICE = 8001;
    private static final HonorPushClient instance = new HonorPushClient();

    public static HonorPushClient getInstance() {
        return instance;
    }

    public void init(Context context, boolean autoInitToken) {
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        callback.onFailure(ERROR_NO_SERVICE, "no Honor push service on this host");
    }

    public void deletePushToken(HonorPushCallback<Void> callback) {
        callback.onFailure(ERROR_NO_SERVICE, "no Honor push service on this host");
    }

    public void turnOnNotificationCenter(HonorPushCallback<Void> callback) {
        callback.onFailure(ERROR_NO_SERVICE, "no Honor push service on this host");
    }

    public void turnOffNotificationCenter(HonorPushCallback<Void> callback) {
        callback.onFailure(ERROR_NO_SERVICE, "no Honor push service on this host");
    }
}
