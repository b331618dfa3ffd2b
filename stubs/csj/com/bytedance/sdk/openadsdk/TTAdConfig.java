// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String v) { return this; }
        public Builder titleBarTheme(int v) { return this; }
        public Builder allowShowNotify(boolean v) { return this; }
        public Builder debug(boolean v) { return this; }
        public Builder supportMultiProcess(boolean v) { return this; }
        public Builder directDownloadNetworkType(int... v) { return this; }
        public Builder data(String v) { return this; }
        public Builder useTextureView(boolean v) { return this; }
        public Builder useMediation(boolean v) { return this; }
        public Builder customController(TTCustomController v) { return this; }
        public TTAdConfig build() { return config; }
    }
}
