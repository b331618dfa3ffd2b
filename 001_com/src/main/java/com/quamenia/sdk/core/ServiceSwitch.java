package com.quamenia.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which of the SDK's services run.
 */
public final class ServiceSwitch {
    private static final Map<String, Boolean> SWITCHES = new ConcurrentHashMap<>();

    private ServiceSwitch() {
    }

    public static void setEnabled(String service, boolean enabled) {
        SWITCHES.put(service, enabled);
    }

    public static boolean isEnabled(String service) {
        return Boolean.TRUE.equals(SWITCHES.get(service));
    }
}
