// Stand-in for the Vlion ad SDK (package com.quamenia.rs, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.rs.base.util.init;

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
