// Stand-in for the FL saas (yd) ad SDK internals: called members only; ads are stubs.adnet placeholders.
package com.fl.saas.base.bean;

import android.os.Build;

/** The device a report comes from. */
public class DeviceInfo {
    private final String brand;
    private final String model;
    private final String os;

    private DeviceInfo(String brand, String model, String os) {
        this.brand = brand;
        this.model = model;
        this.os = os;
    }

    public static DeviceInfo create() {
        return new DeviceInfo(Build.BRAND, Build.MODEL, Build.VERSION.RELEASE);
    }
}
