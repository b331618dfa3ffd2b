package com.quamenia.sdk.core;

import android.content.Context;

import java.util.Map;

/**
 * The SDK's context and settings, merged: common over local over default.
 */
public final class SdkContextHolder {
    private static Map<String, Object> defaultSettings;
    private static Map<String, Object> localSettings;
    private static Map<String, Object> commonSettings;
    private static Context context;
    private static volatile boolean started;

    private SdkContextHolder() {
    }

    public static void setDefaultSettings(Map<String, Object> settings) {
        defaultSettings = settings;
    }

    public static void setLocalSettings(Map<String, Object> settings) {
        localSettings = settings;
    }

    public static void setCommonSettings(Map<String, Object> settings) {
        commonSettings = settings;
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void start() {
        started = true;
    }

    public static Object get(String key) {
        for (Map<String, Object> m : new Map[]{commonSettings, localSettings, defaultSettings}) {
            if (m != null && m.containsKey(key)) {
                return m.get(key);
            }
        }
        return null;
    }
}
