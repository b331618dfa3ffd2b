package com.sybelio.monitor.eventbus;

/**
 * The device list should redraw; with ifRequestServer it is reloaded from the server first.
 */
public class RefreshDeviceListEvent {
    public boolean ifRequestServer;

    public RefreshDeviceListEvent() {
    }

    public RefreshDeviceListEvent(boolean ifRequestServer) {
        this.ifRequestServer = ifRequestServer;
    }
}
