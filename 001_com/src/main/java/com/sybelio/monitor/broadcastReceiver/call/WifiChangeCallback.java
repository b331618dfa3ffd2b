/*
 * Callback for WifiReceive; implementers may skip scanWifiEvent, whose default does nothing.
 */
package com.sybelio.monitor.broadcastReceiver.call;

import android.content.Intent;

public interface WifiChangeCallback {

    void handelWifiStateChange(Intent intent);

    public default void scanWifiEvent() {

    }

}
