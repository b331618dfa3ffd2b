// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core;

import com.yd.saas.rs.base.javabean.VlionServiceConfig;
import com.yd.saas.rs.core.init.SdkInitializer;

public final class PlacementResolver {
    private PlacementResolver() {
    }

    /** The config's placement for the slot id and ad type, or null. */
    public static VlionServiceConfig.DataBean.AdBean.PlacementBean findPlacement(String slotId, int adType) {
        VlionServiceConfig config = SdkInitializer.config();
        if (config == null || slotId == null) return null;
        for (VlionServiceConfig.DataBean.AdBean.PlacementBean p : config.data.ad.placements) {
            if (slotId.equals(p.slotId) && p.adType == adType) return p;
        }
        return null;
    }
}
