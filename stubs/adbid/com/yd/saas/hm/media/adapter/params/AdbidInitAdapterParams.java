// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media.adapter.params;

/** What a network adapter is initialised with: the network's app id. */
public class AdbidInitAdapterParams {
    private final String appId;

    public AdbidInitAdapterParams(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
