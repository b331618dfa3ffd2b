package com.sybelio.monitor.eventbus;

/**
 * A device was renamed.
 */
public class DevNameChangeEvent {
    public String deviceName;

    public DevNameChangeEvent(String deviceName) {
        this.deviceName = deviceName;
    }
}
