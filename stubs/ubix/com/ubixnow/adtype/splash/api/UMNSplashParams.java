// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.splash.api;

public class UMNSplashParams {
    String slotId;
    int width;
    int height;

    public static class Builder {
        private final UMNSplashParams params = new UMNSplashParams();

        public Builder setSlotId(String slotId) { params.slotId = slotId; return this; }

        public Builder setSplashWidth(int width) { params.width = width; return this; }

        public Builder setSplashHeight(int height) { params.height = height; return this; }

        public UMNSplashParams build() { return params; }
    }
}
