package com.sybelio.monitor.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * The newer Wi-Fi helper of the add-device flows: WiFiUtil with the band of the network joined,
 * single scans and switching Wi-Fi on.
 */
public class WifiUtil2 extends WiFiUtil {
    private static volatile WifiUtil2 instance;

    private WifiUtil2(Context context) {
        super(context);
    }

    public static WifiUtil2 getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiUtil2.class) {
                if (instance == null) {
                    instance = new WifiUtil2(context);
                }
            }
        }
        return instance;
    }

    /** The frequency of the network joined in MHz, 0 when none. */
    public int getFreq() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? 0 : info.getFrequency();
    }

    public boolean is5GHzWifi(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    public void startOnceScan() {
        startScan();
    }

    /** Every network of the last scan, cameras' hotspots included. */
    public List<ScanResult> getApList2() {
        return getWifiList();
    }

    /** True for a network without a password. */
    public boolean isOpenNetwork(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities;
        return !caps.contains("WEP") && !caps.contains("PSK") && !caps.contains("EAP") && !caps.contains("SAE");
    }

    /** Leaves the camera's hotspot the add-device flow joined, if the phone is on one. */
    public void releaseWifi() {
        if (getCameraUid() != null) {
            disconnectWiFiNetWork(getNetworkId());
        }
    }

    public void setEnable(boolean enable) {
        if (wifiManager != null) {
            wifiManager.setWifiEnabled(enable);
        }
    }
}
