/*
 * Turns adapter broadcasts into BleCallback events: discovery starting and finishing, and the
 * adapter being switched on or off. A callback must be set before broadcasts arrive, since until
 * then every broadcast is dropped.
 */
package com.pritarel.bluetoothmodel.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class BLEBroadcastReceiver extends BroadcastReceiver {

    public BleCallback bleCallback;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (bleCallback == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
            bleCallback.bleCall(BleDataType.START_DISCOVERY);
        } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
            bleCallback.bleCall(BleDataType.STOP_DISCOVERY);
        } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // A missing extra gives 0, which equals neither STATE_OFF nor STATE_ON, so it is
            // ignored, as are the turning-on and turning-off states.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_OFF) {
                // The off state is reported twice, first as the BT_CLOSED code through bleCall,
                // then as false through onStateChange.
                bleCallback.bleCall(BleDataType.BT_CLOSED);
                bleCallback.onStateChange(false);
            } else if (state == BluetoothAdapter.STATE_ON) {
                bleCallback.bleCall(BleDataType.BT_OPENED);
                bleCallback.onStateChange(true);
            }
        }
    }

    public BleCallback getBleCallback() {
        return bleCallback;
    }

    public void setBleCallback(BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }
}
