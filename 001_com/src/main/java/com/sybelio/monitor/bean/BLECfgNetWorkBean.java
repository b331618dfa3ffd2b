package com.sybelio.monitor.bean;

/**
 * What the app sends a camera over Bluetooth to join Wi-Fi and an account (configureWifiAndUser).
 */
public class BLECfgNetWorkBean {
    public String account;
    public String ssid;
    public String passwd;
    public String baseUrl;
    /** Minutes east of UTC. */
    public int timeZone;
    public int enType;
    public String code;
}
