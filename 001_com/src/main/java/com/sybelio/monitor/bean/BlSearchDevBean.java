package com.sybelio.monitor.bean;

/**
 * A camera found by a Bluetooth search.
 */
public class BlSearchDevBean {
    private final String devName;
    private final String address;

    public BlSearchDevBean(String devName, String address) {
        this.devName = devName;
        this.address = address;
    }

    public String getDevName() {
        return devName;
    }

    public String getAddress() {
        return address;
    }
}
