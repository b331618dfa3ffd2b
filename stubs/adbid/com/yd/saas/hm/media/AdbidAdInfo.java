// Stand-in for the Adbid ad SDK internals (com.yd.saas.hm): called members only, plain behaviour.
package com.yd.saas.hm.media;

/** What is known of a loaded ad: its unit and price. */
public class AdbidAdInfo {
    private final String adUnitId;
    private final double price;

    public AdbidAdInfo(String adUnitId, double price) {
        this.adUnitId = adUnitId;
        this.price = price;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getPrice() {
        return price;
    }

    @Override
    public String toString() {
        return adUnitId + "@" + price;
    }
}
