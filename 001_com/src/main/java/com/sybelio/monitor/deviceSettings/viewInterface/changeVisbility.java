package com.sybelio.monitor.deviceSettings.viewInterface;

/** Told when a settings screen is shown again after a screen above it was closed. */
public interface changeVisbility {
    void show();
}
