package com.quamenia.sdk.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings: defaults, the ones stored on the device and the ones common to all apps.
 */
public final class SdkSettings {
    /** Settings sent by the engine. */
    public static class RemoteConfig {
        public CrashSettings crashSettings;
    }

    /** Whether crash reporting is off. */
    public static class CrashSettings {
        public boolean disabled;
    }

    private static final SdkSettings INSTANCE = new SdkSettings();
    private final Map<String, Object> local = new HashMap<>();
    private final Map<String, Object> common = new HashMap<>();
    private RemoteConfig remoteConfig;
    private boolean newUser = true;

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public static Map<String, Object> getDefaultSettings() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("show_dialog", 0);
        defaults.put("addapp_pos", 0);
        defaults.put("native_file_limit", 20);
        defaults.put("splash_file_limit", 20);
        defaults.put("file_expire_seconds", 7 * 24 * 3600);
        return defaults;
    }

    public Map<String, Object> getLocalSettings() {
        return local;
    }

    public Map<String, Object> getCommonSettings() {
        return common;
    }

    /** Marks the user as seen, so later inits are of a returning user. */
    public synchronized void load() {
        newUser = !Boolean.TRUE.equals(local.get("seen"));
        local.put("seen", Boolean.TRUE);
    }

    public boolean isNewUser() {
        return newUser;
    }

    private int intSetting(String key) {
        Object value = SdkContextHolder.get(key);
        if (value == null) {
            value = getDefaultSettings().get(key);
        }
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public int getShowDialog() {
        return intSetting("show_dialog");
    }

    public int getAddAppPos() {
        return intSetting("addapp_pos");
    }

    public int getNativeAdFileLimit() {
        return intSetting("native_file_limit");
    }

    public int getSplashFileLimit() {
        return intSetting("splash_file_limit");
    }

    public int getFileExpireSeconds() {
        return intSetting("file_expire_seconds");
    }

    public AdConfig2 getSplashConfig() {
        return null;
    }

    public RemoteConfig getRemoteConfig() {
        return remoteConfig;
    }
}
