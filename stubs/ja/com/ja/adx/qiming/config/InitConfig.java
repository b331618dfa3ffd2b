// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.config;

public class InitConfig {
    String appId;

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private final InitConfig c = new InitConfig();

        public Builder appId(String id) { c.appId = id; return this; }
        public Builder debug(boolean b) { return this; }
        public Builder agreePrivacyStrategy(boolean b) { return this; }
        public Builder isCanUseLocation(boolean b) { return this; }
        public Builder isCanUsePhoneState(boolean b) { return this; }
        public Builder isCanUseWifiState(boolean b) { return this; }
        public InitConfig build() { return c; }
    }
}
