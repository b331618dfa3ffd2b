// Stand-in for the CSJ (bytedance open ad) SDK: called members only; ads are stubs.adnet placeholders.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    public static class Builder {
        public Builder setBidNotify(boolean b) { return this; }
        public Builder setMuted(boolean b) { return this; }
        public Builder setVolume(float v) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
