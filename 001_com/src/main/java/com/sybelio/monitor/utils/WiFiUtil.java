package com.sybelio.monitor.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.sybelio.monitor.bean.WifiUtilBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: state, the network joined, scans, and joining a network such as a camera's
 * own hotspot ("camera_" followed by its uid, password 12345678).
 */
@SuppressLint("MissingPermission")
public class WiFiUtil {
    /** A camera's hotspot is named this followed by the camera's uid. */
    public static final String CAMERA_AP_PREFIX = "camera_";

    /** Kinds of Wi-Fi security for changeToWifi. */
    public enum Data {
        WIFI_CIPHER_NOPASS, WIFI_CIPHER_WEP, WIFI_CIPHER_WPA, WIFI_CIPHER_WPA2
    }

    private static volatile WiFiUtil instance;
    protected final Context context;
    protected final WifiManager wifiManager;

    protected WiFiUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WiFiUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (WiFiUtil.class) {
                if (instance == null) {
                    instance = new WiFiUtil(context);
                }
            }
        }
        return instance;
    }

    /** The Wi-Fi state, one of WifiManager.WIFI_STATE_* (3 is enabled). */
    public int checkState() {
        return wifiManager == null ? WifiManager.WIFI_STATE_UNKNOWN : wifiManager.getWifiState();
    }

    /** The name of the network joined, without quotes; "" when none. */
    public String getSSID() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        return ssid.replace("\"", "");
    }

    public int getNetworkId() {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /** The uid of the camera whose hotspot the phone is on, or null. */
    public String getCameraUid() {
        String ssid = getSSID();
        return ssid.startsWith(CAMERA_AP_PREFIX) ? ssid.substring(CAMERA_AP_PREFIX.length()) : null;
    }

    /** True when the network joined is on the 5 GHz band. */
    public boolean isWifi5G(Context context) {
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
    }

    public void startScan() {
        if (wifiManager != null) {
            wifiManager.startScan();
        }
    }

    /** The networks of the last scan, strongest first, without nameless ones. */
    public List<ScanResult> getWifiList() {
        List<ScanResult> list = new ArrayList<>();
        if (wifiManager == null || wifiManager.getScanResults() == null) {
            return list;
        }
        for (ScanResult result : wifiManager.getScanResults()) {
            if (result.SSID != null && !result.SSID.isEmpty()) {
                list.add(result);
            }
        }
        list.sort((a, b) -> b.level - a.level);
        return list;
    }

    /** The cameras' hotspots of the last scan. */
    public List<ScanResult> getApList() {
        List<ScanResult> list = new ArrayList<>();
        for (ScanResult result : getWifiList()) {
            if (result.SSID.startsWith(CAMERA_AP_PREFIX)) {
                list.add(result);
            }
        }
        return list;
    }

    /** A signal level in dBm as 0 to 4 bars. */
    public int getSigLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    /** Joins a network; true when the phone was told to. */
    public boolean changeToWifi(String ssid, String password, Data type) {
        if (wifiManager == null) {
            return false;
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == Data.WIFI_CIPHER_NOPASS || password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == Data.WIFI_CIPHER_WEP) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            return false;
        }
        wifiManager.disconnect();
        boolean enabled = wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
        return enabled;
    }

    /** Joins the bean's network and tells the callback how it went. */
    public void gotoLinkWifi(WifiUtilBean bean, WifiUtilCallback callback) {
        if (bean == null || bean.ssid == null || bean.ssid.isEmpty()) {
            callback.wifiConfigFail();
            return;
        }
        if (bean.ssid.equals(getSSID())) {
            callback.wifiConnectSuc();
            return;
        }
        boolean started = changeToWifi(bean.ssid, bean.password,
                bean.password == null || bean.password.isEmpty() ? Data.WIFI_CIPHER_NOPASS : Data.WIFI_CIPHER_WPA2);
        if (!started) {
            callback.wifiConfigFail();
        } else if (bean.ssid.equals(getSSID())) {
            callback.wifiConnectSuc();
        } else {
            // The join completes later: tell the callback once the phone is on a network again.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (isInitialStickyBroadcast() || info == null || !info.isConnected()) {
                        return;
                    }
                    context.unregisterReceiver(this);
                    if (bean.ssid.equals(getSSID())) {
                        callback.wifiConnectSuc();
                    } else {
                        callback.wifiConnectFail();
                    }
                }
            }, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        }
    }

    /** Leaves and forgets a network. */
    public void disconnectWiFiNetWork(int networkId) {
        if (wifiManager != null) {
            wifiManager.disableNetwork(networkId);
            wifiManager.disconnect();
        }
    }

    /** Opens the system's Wi-Fi settings; false when there are none. */
    public static boolean openSysSettingWifi(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
