// Stand-in for the Vlion ad SDK internals (com.yd.saas.rs): called members only; ads are stubs.adnet placeholders.
package com.yd.saas.rs.core.base;

import com.yd.saas.rs.core.config.VlionAdError;

public interface VlionS2sInfoListener {
    void onSuccess(String s2sInfo, String appId);

    void onFailure(VlionAdError error);
}
