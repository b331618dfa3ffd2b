// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib;

public class PtgSDKConfig {
    String mediaId;

    public static class Builder {
        private final PtgSDKConfig config = new PtgSDKConfig();

        public Builder setMediaId(String mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setMediaSecret(String secret) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public PtgSDKConfig build() {
            return config;
        }
    }
}
