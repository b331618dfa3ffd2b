// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.core.api;

public class UMNAdConfig {
    String appId;
    boolean debug;
    UMNPrivacyConfig privacyConfig;

    public static class Builder {
        private final UMNAdConfig config = new UMNAdConfig();

        public Builder setAppId(String appId) { config.appId = appId; return this; }

        public Builder setDebug(boolean debug) { config.debug = debug; return this; }

        public Builder setPrivacyConfig(UMNPrivacyConfig privacyConfig) { config.privacyConfig = privacyConfig; return this; }

        public UMNAdConfig build() { return config; }
    }
}
