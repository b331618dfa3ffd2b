package com.quamenia.adcode;

import java.util.HashMap;
import java.util.Map;

/**
 * What every loaded LY ad offers: its bid, its extra info and the bidding reports.
 */
public abstract class BaseAdHandle {
    public final Map<String, Object> extraInfo = new HashMap<>();
    public Map<String, Object> biddingResult;
    public boolean destroyed;

    public abstract int getEcpm();

    public void destroy() {
        destroyed = true;
    }

    public void reportBiddingFail(Map<String, Object> lossMap) {
        biddingResult = new HashMap<>(lossMap);
        biddingResult.put("win", false);
    }

    public void reportBiddingSuccess(Map<String, Object> winMap) {
        biddingResult = new HashMap<>(winMap);
        biddingResult.put("win", true);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
