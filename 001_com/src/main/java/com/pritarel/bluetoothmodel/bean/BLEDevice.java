/*
 * Pairs an Android BluetoothDevice with a signal strength reading, so a scan result can be passed
 * around and updated as one mutable value.
 */
package com.pritarel.bluetoothmodel.bean;

import android.bluetooth.BluetoothDevice;

public class BLEDevice {

    /**
     * 蓝牙设备
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * 信号强度
     */
    private int RSSI;

    /**
     * Stores both values as given, with no null check on the device and no range check on RSSI.
     */
    public BLEDevice(BluetoothDevice bluetoothDevice, int RSSI) {

        this.bluetoothDevice = bluetoothDevice;
        this.RSSI = RSSI;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }
}
