// Stand-in for the Meishu ad SDK: called members only; ads are stubs.adnet placeholders.
package com.meishu.sdk.core.ad;

import stubs.adnet.AdNet;

/** The loaded ad’s data: its price. */
public class AdData {
    private final String pid;

    AdData(String pid) {
        this.pid = pid;
    }

    public String getEcpm() {
        return String.valueOf(AdNet.price(pid));
    }

    public float getPrice() {
        return AdNet.price(pid);
    }
}
