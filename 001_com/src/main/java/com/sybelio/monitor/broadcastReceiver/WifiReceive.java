/*
 * Forwards Wi-Fi broadcasts to a WifiChangeCallback that is set after construction. A network
 * state change passes the whole intent to handelWifiStateChange, and a finished scan calls
 * scanWifiEvent. Other actions are ignored, and while no callback is set both actions are only
 * logged.
 */
package com.sybelio.monitor.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.sybelio.monitor.broadcastReceiver.call.WifiChangeCallback;
import com.sybelio.monitor.utils.DebugUtils;

public class WifiReceive extends BroadcastReceiver {

    private WifiChangeCallback wifiChangeCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                DebugUtils.error("NETWORK_STATE_CHANGED_ACTION");
                if (wifiChangeCallback != null) {
                    wifiChangeCallback.handelWifiStateChange(intent);
                }
                break;
            case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                DebugUtils.error("SCAN_RESULTS_AVAILABLE_ACTION");
                if (wifiChangeCallback != null) {
                    wifiChangeCallback.scanWifiEvent();
                }
                break;
        }
    }

    public WifiChangeCallback getWifiChangeCallback() {
        return wifiChangeCallback;
    }

    /**
     * May be replaced or cleared at any time, because onReceive reads the field again on each
     * broadcast.
     */
    public void setWifiChangeCallback(WifiChangeCallback wifiChangeCallback) {
        this.wifiChangeCallback = wifiChangeCallback;
    }
}
