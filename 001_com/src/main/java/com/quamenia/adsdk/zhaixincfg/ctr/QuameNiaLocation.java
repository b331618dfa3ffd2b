package com.quamenia.adsdk.zhaixincfg.ctr;

/**
 * A place the host app hands to the SDK.
 */
public class QuameNiaLocation {
    private final double latitude;
    private final double longitude;

    public QuameNiaLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
