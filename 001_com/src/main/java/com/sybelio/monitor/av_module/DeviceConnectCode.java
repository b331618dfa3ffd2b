/*
 * Named integer constants for a password-error code and a device-offline code.
 */
package com.sybelio.monitor.av_module;

public class DeviceConnectCode {
    public static final int PwdErrorCode = -20009;
    public static final int DeviceOffline = -90;
}
