// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core;

public class MSAdConfig {
    String appId;

    public static class Builder {
        private final MSAdConfig c = new MSAdConfig();

        public Builder appId(String id) { c.appId = id; return this; }
        public Builder enableDebug(boolean b) { return this; }
        public Builder enableSdkPersonalRecommend(boolean b) { return this; }
        public Builder downloadConfirm(int v) { return this; }
        public Builder enableOaid(boolean b) { return this; }
        public Builder enableNotify(boolean b) { return this; }
        public Builder splashClickText(String s) { return this; }
        public Builder setSplashClickToClose(boolean b) { return this; }
        public Builder enableInstallBroadcast(boolean b) { return this; }
        public Builder enableBootId(boolean b) { return this; }
        public Builder secure(int v) { return this; }
        public Builder enableInterstitialAutoClose(boolean b) { return this; }
        public Builder setUseMediation(boolean b) { return this; }
        public Builder splashClickPause(boolean b) { return this; }
        public Builder setSplashShowTime(long ms) { return this; }
        public Builder showLogo(boolean b) { return this; }
        public MSAdConfig build() { return c; }
    }
}
