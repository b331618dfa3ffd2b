package com.sybelio.monitor.eventbus;

/**
 * A newer firmware version was found for the device shown.
 */
public class RefreshDeviceInfoEvent {
    private String newVersion;

    public RefreshDeviceInfoEvent(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }
}
