// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubix.ssp.open;

public class UBiXAdSetting {
    boolean useTextureView;
    UBiXAdPrivacyManager privacyManager;
    String userId;

    public static class Builder {
        private final UBiXAdSetting setting = new UBiXAdSetting();

        public Builder setUseTextureView(boolean use) { setting.useTextureView = use; return this; }

        public Builder setPrivacyManager(UBiXAdPrivacyManager manager) { setting.privacyManager = manager; return this; }

        public Builder setUserId(String userId) { setting.userId = userId; return this; }

        public UBiXAdSetting build() { return setting; }
    }
}
