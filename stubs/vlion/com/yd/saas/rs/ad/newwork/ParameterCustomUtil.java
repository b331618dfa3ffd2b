// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.ad.newwork;

import com.yd.saas.rs.base.javabean.VlionAdapterADConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParameterCustomUtil {
    private ParameterCustomUtil() {
    }

    /** The s2s request parameters for a network slot, as JSON. */
    public static String getParameterVlion(VlionAdapterADConfig config, int adType) throws JSONException {
        return new JSONObject()
                .put("app_id", config.getAppId())
                .put("slot_id", config.getSlotID())
                .put("platform", config.getPlatform())
                .put("ad_type", adType)
                .toString();
    }
}
