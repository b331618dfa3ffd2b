package com.quamenia.sdk.api;

/**
 * What the host app lets the SDK read about the device.
 */
public abstract class CustomController {
    public String getOaid() {
        return null;
    }

    public boolean canReadLocation() {
        return false;
    }

    public boolean canUseAndroidId() {
        return false;
    }

    public boolean canUsePhoneState() {
        return false;
    }

    public boolean canUseWifiState() {
        return false;
    }
}
