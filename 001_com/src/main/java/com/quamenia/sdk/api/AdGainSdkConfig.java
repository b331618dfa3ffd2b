package com.quamenia.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the AG SDK's init.
 */
public class AdGainSdkConfig {
    public String appId;
    public String channelId;
    public String userId;
    public boolean showLog;
    public CustomController customController;
    public InitCallback initCallback;
    public Map<String, Object> customData = new HashMap<>();

    public static class Builder {
        private final AdGainSdkConfig config = new AdGainSdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder showLog(boolean showLog) {
            config.showLog = showLog;
            return this;
        }

        public Builder customController(CustomController controller) {
            config.customController = controller;
            return this;
        }

        public Builder setInitCallback(InitCallback callback) {
            config.initCallback = callback;
            return this;
        }

        public AdGainSdkConfig build() {
            return config;
        }
    }

    @Override
    public String toString() {
        return "AdGainSdkConfig{appId=" + appId + "}";
    }
}
