// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.impl.params;

/** What a signal (bid token) is collected for: the ad unit. */
public class AdbidSignalCollectParamsImpl {
    private final String adUnitId;

    public AdbidSignalCollectParamsImpl(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
