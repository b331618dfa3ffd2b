// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsInitCallback initCallback;
    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String id) { config.appId = id; return this; }
        public Builder appName(String name) { return this; }
        public Builder showNotification(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder canReadNearbyWifiList(boolean b) { return this; }
        public Builder customController(KsCustomController c) { return this; }
        public Builder setInitCallback(KsInitCallback c) { config.initCallback = c; return this; }
        public Builder setStartCallback(KsInitCallback c) { config.startCallback = c; return this; }
        public SdkConfig build() { return config; }
    }
}
