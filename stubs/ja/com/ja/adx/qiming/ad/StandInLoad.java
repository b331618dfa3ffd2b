// Stand-in for the QiMing ADX (ja) SDK: called members only; ads are stubs.adnet placeholders.
package com.ja.adx.qiming.ad;

import com.ja.adx.qiming.ad.bean.AdInfo;

import stubs.adnet.AdNet;

/** Runs a load against the stand-in network: the error, or null when the slot fills. */
final class StandInLoad {
    private StandInLoad() {
    }

    static String start(String slotId) {
        AdNet.event(AdInfo.NETWORK, "load", slotId);
        return AdNet.error(slotId);
    }
}
