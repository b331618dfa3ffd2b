// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm;

import com.yd.saas.hm.media.AdbidAdInfo;

import java.util.Map;

/** Ad info carrying extra report fields. */
public class LogExtraAdInfo extends AdbidAdInfo {
    private final Map<String, Object> logExtra;

    public LogExtraAdInfo(String adUnitId, double price, Map<String, Object> logExtra) {
        super(adUnitId, price);
        this.logExtra = logExtra;
    }

    public Map<String, Object> getLogExtra() {
        return logExtra;
    }
}
