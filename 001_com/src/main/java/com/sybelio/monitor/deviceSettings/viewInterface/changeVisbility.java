package com.sybelio.monitor.deviceSettings.viewInterface;

/**
 * A settings screen told that it is on show again.
 */
public interface changeVisbility {
    void show();
}
