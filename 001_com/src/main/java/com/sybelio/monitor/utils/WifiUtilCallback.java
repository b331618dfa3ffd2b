package com.sybelio.monitor.utils;

/**
 * The outcome of joining a Wi-Fi network (WifiUtil2.gotoLinkWifi).
 */
public interface WifiUtilCallback {
    void wifiConnectSuc();

    void wifiConnectFail();

    void wifiConfigFail();
}
