package com.sybelio.monitor.bean;

/**
 * A device's settings kept as JSON in DeviceEntity.deviceConfigs; sign "2" marks a password kept
 * with the newer encryption.
 */
public class DeviceConfigBean {
    private String sign;

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
