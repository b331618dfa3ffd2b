// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only, plain behaviour.
package com.torvalia.adsdk.lib.model;

/** A slot the media asks ads for: self-rendered, or rendered by the SDK under a material spec. */
public class AdSlot {
    private final String codeId;
    private final boolean selfRender;
    private final MaterialSpec materialSpec;

    public AdSlot(String codeId, boolean selfRender, MaterialSpec materialSpec) {
        this.codeId = codeId;
        this.selfRender = selfRender;
        this.materialSpec = materialSpec;
    }

    public String getCodeId() {
        return codeId;
    }

    public boolean isSelfRender() {
        return selfRender;
    }

    public MaterialSpec getMaterialSpec() {
        return materialSpec;
    }

    public String getPtgSlotId() {
        return codeId;
    }

    /** What an SDK-rendered ad must bring: a title of at most maxTitleLength, a creative if asked. */
    public static final class MaterialSpec {
        public final int maxTitleLength;
        public final boolean creativeRequired;

        public MaterialSpec(int maxTitleLength, boolean creativeRequired) {
            this.maxTitleLength = maxTitleLength;
            this.creativeRequired = creativeRequired;
        }
    }

    /** An SDK-rendered express slot, as the adapters ask for one. */
    public static class Builder {
        private String ptgSlotId;

        public Builder setPtgSlotId(String slotId) {
            ptgSlotId = slotId;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(ptgSlotId, false, null);
        }
    }
}
