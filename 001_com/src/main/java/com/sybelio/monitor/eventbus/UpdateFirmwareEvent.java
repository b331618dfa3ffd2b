package com.sybelio.monitor.eventbus;

/**
 * A camera should update its firmware (sent over MQTT).
 */
public class UpdateFirmwareEvent {
    public String deviceType;
    public String deviceUid;

    public UpdateFirmwareEvent(String deviceType, String deviceUid) {
        this.deviceType = deviceType;
        this.deviceUid = deviceUid;
    }
}
