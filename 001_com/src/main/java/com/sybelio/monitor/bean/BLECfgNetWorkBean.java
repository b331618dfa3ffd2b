package com.sybelio.monitor.bean;

/**
 * The arg of configureWifiAndUser, written to a camera over Bluetooth: the Wi-Fi to join, the
 * account to bind, the server address, the phone's time zone in minutes, the Wi-Fi encryption
 * type and the device code.
 */
public class BLECfgNetWorkBean {
    public String account;
    public String ssid;
    public String passwd;
    public String baseUrl;
    public int timeZone;
    public int enType;
    public String code;
}
