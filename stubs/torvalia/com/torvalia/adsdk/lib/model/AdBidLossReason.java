// Stand-in for the Ptg ad SDK (package com.torvalia.adsdk.lib, not in the repo): called members only; ads are stubs.adnet placeholders.
package com.torvalia.adsdk.lib.model;

public class AdBidLossReason {
    private String lossCode;
    private float winPrice;

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }

    public void setWinPrice(float winPrice) {
        this.winPrice = winPrice;
    }

    public String getLossCode() {
        return lossCode;
    }

    public float getWinPrice() {
        return winPrice;
    }
}
