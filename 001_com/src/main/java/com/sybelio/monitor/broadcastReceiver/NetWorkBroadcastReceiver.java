/*
 * Tracks whether the device has a usable network from Wi-Fi and connectivity broadcasts, keeps the
 * result in netAvailable and reports it through the NetWorkChangeEvent callback. onReceive first
 * drops any broadcast that arrives within 3000 ms of construction. It then always runs
 * isConnection, which acts only on CONNECTIVITY_ACTION, and passes the two Wi-Fi actions to their
 * own handlers. All three paths write the same netAvailable field, so the last broadcast handled
 * wins.
 */
package com.sybelio.monitor.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.sybelio.monitor.utils.DebugUtils;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    private Context context;
    public boolean netAvailable = true;
    private NetWorkChangeEvent netWorkChangeEvent;
    /**
     * Set when the receiver object is created; onReceive compares the current time against it to
     * ignore broadcasts arriving in the first 3000 ms.
     */
    private long createTime = System.currentTimeMillis();

    public NetWorkBroadcastReceiver(Context context, NetWorkChangeEvent netWorkChangeEvent) {
        this.context = context;
        this.netWorkChangeEvent = netWorkChangeEvent;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        long createNowTime = System.currentTimeMillis();
        // Example: a broadcast 2500 ms after construction returns here with no state change and no
        // callback, while one at 3500 ms is processed.
        if (createNowTime - createTime < 3000) {
            DebugUtils.debug("网络改变，小于10秒不动作");
            return;
        }
        String action = intent.getAction();
        // Runs for every action before the switch, but does nothing unless the action is
        // CONNECTIVITY_ACTION, which has no case below.
        isConnection(intent);
        switch (action) {
            case WifiManager.WIFI_STATE_CHANGED_ACTION:
                handlerWifiState(intent);
                DebugUtils.error("WIFI_STATE_CHANGED_ACTION");
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                handlerWifiConnectState(intent);
                break;
        }
    }

    private void handlerWifiState(Intent intent) {
        // Only the disabled and enabled states change netAvailable and fire the callback;
        // intermediate or unknown states leave both untouched.
        int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        switch (wifiState) {
            case WifiManager.WIFI_STATE_DISABLED:
                DebugUtils.debug("wifi关闭了");
                netAvailable = false;
                if (netWorkChangeEvent != null) {
                    netWorkChangeEvent.changeNetWorkStatus(false);
                }
                break;
            case WifiManager.WIFI_STATE_ENABLED:
                netAvailable = true;
                if (netWorkChangeEvent != null) {
                    netWorkChangeEvent.changeNetWorkStatus(true);
                }
                break;
        }
    }

    private void handlerWifiConnectState(Intent intent) {
        // A missing extra counts as disconnected, so netAvailable becomes false and the callback
        // still fires.
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            netAvailable = true;
        } else {
            netAvailable = false;
        }
        changeNetWorkStatus();
    }

    //判断网络连接
    private void isConnection(Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {  //监听网络连接，包括wifi和移动数据的打开和关闭。
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    // A connected network of any other type leaves netAvailable as it was, yet
                    // changeNetWorkStatus below still reports that unchanged value.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        netAvailable = true;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {//移动网络
                        netAvailable = true;
                        DebugUtils.debug("已经打开移动网络 ");
                    }
                } else {
                    DebugUtils.debug("当前没有网络连接，请确保你已经 打开网络 ");
                    netAvailable = false;
                }
            } else {
                DebugUtils.debug("当前没有网络连接，请确保你已经打开网络 ");
                netAvailable = false;
            }
            changeNetWorkStatus();
        }
    }

    private void changeNetWorkStatus() {
        // The callback is optional; with a null listener only netAvailable is updated, for
        // isNetAvailable to read.
        if (netWorkChangeEvent != null) {
            netWorkChangeEvent.changeNetWorkStatus(netAvailable);
        }
    }

    public boolean isNetAvailable() {
        return netAvailable;
    }

    /**
     * Receives the availability value after each processed broadcast, including repeats of the
     * same value.
     */
    public interface NetWorkChangeEvent {
        void changeNetWorkStatus(boolean status);
    }
}
