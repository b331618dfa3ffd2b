// Stand-in for the Ptg ad SDK (package com.quamenia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.quamenia.adsdk.lib.model;

public class AdSlot {
    private String ptgSlotId;

    public String getPtgSlotId() {
        return ptgSlotId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setPtgSlotId(String slotId) {
            slot.ptgSlotId = slotId;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
