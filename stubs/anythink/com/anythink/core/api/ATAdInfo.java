// Stand-in for the AnyThink (TopOn) ad SDK: called members only; an ad loads as a placeholder labelled AnyThink and fails on an empty placement id.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    /** eCPM in yuan. */
    public double getEcpm() {
        return ecpm;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }
}
