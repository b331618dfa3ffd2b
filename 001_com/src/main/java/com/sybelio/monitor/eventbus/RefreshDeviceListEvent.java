package com.sybelio.monitor.eventbus;

/**
 * The device list should be reloaded from the server (ifRequestServer; a plain redraw without it).
 */
public class RefreshDeviceListEvent {
    public boolean ifRequestServer = true;
}
