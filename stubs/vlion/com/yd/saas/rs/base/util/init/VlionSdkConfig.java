// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.base.util.init;

public class VlionSdkConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final VlionSdkConfig config = new VlionSdkConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setEnableLog(boolean enable) {
            return this;
        }

        public VlionSdkConfig build() {
            return config;
        }
    }
}
