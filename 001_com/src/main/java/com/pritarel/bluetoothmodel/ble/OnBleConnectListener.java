package com.pritarel.bluetoothmodel.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * What BLEManager reports about one GATT connection, in order: connecting, connected (or failed),
 * services found, MTU set, each write and each message the device sends, disconnecting and
 * disconnected.
 */
public interface OnBleConnectListener {
    void onConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onConnectFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, String errorMsg, int status);

    void onDisConnecting(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice);

    void onDisConnectSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onServiceDiscoverySucceed(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, int status);

    void onServiceDiscoveryFailed(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, String errorMsg);

    void onReceiveMessage(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, BluetoothGattCharacteristic characteristic, byte[] value);

    void onReceiveError(String message);

    void onWriteSuccess(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] value);

    void onWriteFailure(BluetoothGatt bluetoothGatt, BluetoothDevice bluetoothDevice, byte[] value, String errorMsg);

    void onMTUSetSuccess(String message, int mtu);

    void onMTUSetFailure(String message);

    void onReadRssi(BluetoothGatt bluetoothGatt, int rssi, int status);
}
