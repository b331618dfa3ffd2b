// Stand-in for the UBiX ad SDKs ("Merak" com.ubix.ssp.open and "Now" com.ubixnow): called members only; ads are stubs.adnet placeholders.
package com.ubixnow.adtype.banner.api;

public class UMNBannerParams {
    String slotId;
    int width;
    int height;

    public static class Builder {
        private final UMNBannerParams params = new UMNBannerParams();

        public Builder setSlotId(String slotId) { params.slotId = slotId; return this; }

        public Builder setWidth(int width) { params.width = width; return this; }

        public Builder setHeight(int height) { params.height = height; return this; }

        public UMNBannerParams build() { return params; }
    }
}
