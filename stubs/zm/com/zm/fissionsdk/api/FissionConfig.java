// Stand-in for the zm fission (feisuo) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.zm.fissionsdk.api;

import com.zm.fissionsdk.api.interfaces.IFissionRuntime;

public class FissionConfig {
    String appId;
    String token;

    public static class Builder {
        private final FissionConfig config = new FissionConfig();

        public Builder setAppId(String id) { config.appId = id; return this; }
        public Builder setToken(String token) { config.token = token; return this; }
        public Builder setDebug(boolean b) { return this; }
        public Builder setAllowShowNotification(boolean b) { return this; }
        public Builder setShowDownloadToast(boolean b) { return this; }
        public Builder setFissionRuntime(IFissionRuntime r) { return this; }
        public Builder addGlobalConfig(String k, Object v) { return this; }
        public FissionConfig build() { return config; }
    }
}
