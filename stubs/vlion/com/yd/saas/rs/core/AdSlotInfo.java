// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core;

/** The media's slot: its id and ad type. */
public class AdSlotInfo {
    private final String slotId;
    private final int adType;

    public AdSlotInfo(String slotId, int adType) {
        this.slotId = slotId;
        this.adType = adType;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }
}
