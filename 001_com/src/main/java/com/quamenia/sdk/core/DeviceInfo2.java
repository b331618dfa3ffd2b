package com.quamenia.sdk.core;

import android.content.Context;
import android.provider.Settings;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;

/**
 * Ids of the device and of the user, as far as the host app allows.
 */
public final class DeviceInfo2 {
    private static final DeviceInfo2 INSTANCE = new DeviceInfo2();
    private static volatile String userId;
    private String oaid;
    private String androidId;

    public static DeviceInfo2 getInstance() {
        return INSTANCE;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public synchronized void init(Context context) {
        oaid = DeviceIdentifier.getOAID(context);
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidId = null;
        }
    }

    public String getOaid() {
        return oaid;
    }

    public String getAndroidId() {
        return androidId;
    }

    /** The IMEI is never read. */
    public String getImei() {
        return null;
    }
}
