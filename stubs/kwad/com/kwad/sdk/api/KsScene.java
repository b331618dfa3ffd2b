// Stand-in for the Kuaishou (kwad) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.kwad.sdk.api;

public class KsScene {
    long posId;
    int adNum = 1;

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) { scene.posId = posId; }
        public Builder adNum(int n) { scene.adNum = n; return this; }
        public Builder width(int w) { return this; }
        public Builder height(int h) { return this; }
        public Builder screenOrientation(int o) { return this; }
        public Builder setBackUrl(String url) { return this; }
        public Builder setSplashExtraData(com.kwad.sdk.api.model.SplashAdExtraData d) { return this; }
        public Builder setBidResponse(String r) { return this; }
        public Builder setBidResponseV2(String r) { return this; }
        public KsScene build() { return scene; }
    }
}
