package com.sybelio.monitor.bean;

/**
 * The newest firmware the server knows for a device type.
 */
public class FirmwareVersionBean {
    private int code;
    private String version;

    public int getCode() {
        return code;
    }

    public String getVersion() {
        return version;
    }
}
