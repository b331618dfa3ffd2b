/*
 * Mutable holder pairing a device serial with its device model; both values come from the
 * constructor and can be replaced through the setters.
 */
package com.oblatix.ezvizlog;

/**
 * 设备扩展信息对象
 *
 */

public class DeviceExtendInfo {
    private String deviceSerial;
    private String deviceModel;

    public DeviceExtendInfo(String deviceSerial, String deviceModel) {
        this.deviceSerial = deviceSerial;
        this.deviceModel = deviceModel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
