// Stand-in for the JD (JADYun) ad SDK: called members only; ads are stubs.adnet placeholders.
package com.jd.ad.sdk.dl.baseinfo;

public class JADLocation {
    private final double lat;
    private final double lon;
    private final double radius;

    public JADLocation(double lat, double lon, double radius) {
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    public double getRadius() { return radius; }
}
