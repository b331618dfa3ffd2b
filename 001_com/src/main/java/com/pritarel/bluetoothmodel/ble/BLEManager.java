package com.pritarel.bluetoothmodel.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.pritarel.bluetoothmodel.bean.BLEDevice;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Bluetooth LE for provisioning a camera: switches Bluetooth on, scans for devices for a while,
 * connects to one over GATT, finds its service with a write and a notify characteristic, raises
 * the MTU and writes the Wi-Fi message; the device's answers come back as notifications. Results
 * go to the caller's BleCallback, OnDeviceSearchListener and OnBleConnectListener.
 */
@SuppressLint("MissingPermission")
public class BLEManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter bluetoothAdapter;
    private final BLEBroadcastReceiver receiver = new BLEBroadcastReceiver();
    private boolean receiverRegistered;

    private OnDeviceSearchListener searchListener;
    private boolean scanning;
    private final Runnable scanTimeout = () -> {
        stopDiscoveryDevice();
        if (searchListener != null) {
            searchListener.onDiscoveryOutTime();
        }
    };
    private final BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        OnDeviceSearchListener listener = searchListener;
        if (listener != null && device != null) {
            handler.post(() -> listener.onDeviceFound(new BLEDevice(device, rssi)));
        }
    };

    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice curDevice;
    private OnBleConnectListener connectListener;
    private UUID serviceUUID, readUUID, writeUUID;
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private BluetoothGattCharacteristic writeCharacteristic;
    private boolean connected;
    private final Runnable connectTimeout = () -> {
        BluetoothGatt gatt;
        synchronized (this) {
            if (connected || connectListener == null) return;
            gatt = bluetoothGatt;
            closeGatt();
        }
        connectListener.onConnectFailure(gatt, curDevice, "connect timeout", -1);
    };

    /**
     * False when the phone has no Bluetooth.
     */
    public boolean initBle(Context context, BleCallback bleCallback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }
        receiver.setBleCallback(bleCallback);
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            context.getApplicationContext().registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        return true;
    }

    public boolean isEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Switches Bluetooth on at once, or asks the user with the system dialog. When it is on
     * already no broadcast comes, so the BleCallback hears onStateChange(true) at once.
     */
    public void openBluetooth(Context context, boolean isFast) {
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            BleCallback callback = receiver.getBleCallback();
            if (callback != null) handler.post(() -> callback.onStateChange(true));
            return;
        }
        if (isFast) {
            bluetoothAdapter.enable();
        } else {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void startDiscoveryDevice(OnDeviceSearchListener listener, long scanTime) {
        if (bluetoothAdapter == null) {
            return;
        }
        stopDiscoveryDevice();
        searchListener = listener;
        scanning = bluetoothAdapter.startLeScan(leScanCallback);
        handler.postDelayed(scanTimeout, scanTime);
    }

    public void stopDiscoveryDevice() {
        handler.removeCallbacks(scanTimeout);
        if (bluetoothAdapter != null && scanning) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        scanning = false;
    }

    public void connectBleDevice(Context context, BluetoothDevice device, long outTime, String serviceUUID, String readUUID, String writeUUID, OnBleConnectListener listener) {
        if (device == null) {
            if (listener != null) listener.onConnectFailure(null, null, "no device", -1);
            return;
        }
        closeGatt();
        handler.removeCallbacks(connectTimeout);
        this.curDevice = device;
        this.connectListener = listener;
        this.serviceUUID = UUID.fromString(serviceUUID);
        this.readUUID = UUID.fromString(readUUID);
        this.writeUUID = UUID.fromString(writeUUID);
        connected = false;
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        if (listener != null) listener.onConnecting(bluetoothGatt, device);
        handler.postDelayed(connectTimeout, outTime);
    }

    public boolean requestMTU(int mtu) {
        return bluetoothGatt != null && bluetoothGatt.requestMtu(mtu);
    }

    /**
     * Writes the message to the device's write characteristic; false before services are found.
     */
    public boolean sendMessage(String message) {
        if (bluetoothGatt == null || writeCharacteristic == null || message == null) {
            if (connectListener != null) {
                connectListener.onWriteFailure(bluetoothGatt, curDevice, message == null ? null : message.getBytes(StandardCharsets.UTF_8), "not connected");
            }
            return false;
        }
        writeCharacteristic.setValue(message.getBytes(StandardCharsets.UTF_8));
        return bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    public void disConnectDevice() {
        if (bluetoothGatt == null) {
            return;
        }
        if (connectListener != null) connectListener.onDisConnecting(bluetoothGatt, curDevice);
        bluetoothGatt.disconnect();
    }

    public void release(Context context) {
        stopDiscoveryDevice();
        handler.removeCallbacks(connectTimeout);
        closeGatt();
        if (receiverRegistered) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiverRegistered = false;
        }
        searchListener = null;
        connectListener = null;
    }

    private void closeGatt() {
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        writeCharacteristic = null;
        connected = false;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            OnBleConnectListener listener = connectListener;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (BLEManager.this) {
                    // The timeout closed this connection already.
                    if (gatt != bluetoothGatt) return;
                    connected = true;
                }
                handler.removeCallbacks(connectTimeout);
                if (listener != null) listener.onConnectSuccess(gatt, curDevice, status);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = connected;
                connected = false;
                if (listener == null) return;
                if (wasConnected || status == BluetoothGatt.GATT_SUCCESS) {
                    listener.onDisConnectSuccess(gatt, curDevice, status);
                } else {
                    handler.removeCallbacks(connectTimeout);
                    listener.onConnectFailure(gatt, curDevice, "connect failed", status);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            OnBleConnectListener listener = connectListener;
            BluetoothGattService service = gatt.getService(serviceUUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                if (listener != null) listener.onServiceDiscoveryFailed(gatt, curDevice, "service not found");
                return;
            }
            writeCharacteristic = service.getCharacteristic(writeUUID);
            BluetoothGattCharacteristic read = service.getCharacteristic(readUUID);
            BluetoothGattDescriptor cccd = null;
            if (read != null) {
                gatt.setCharacteristicNotification(read, true);
                cccd = read.getDescriptor(CCCD_UUID);
            }
            if (writeCharacteristic == null) {
                if (listener != null) listener.onServiceDiscoveryFailed(gatt, curDevice, "write characteristic not found");
                return;
            }
            if (cccd != null) {
                cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (gatt.writeDescriptor(cccd)) return;
            }
            if (listener != null) listener.onServiceDiscoverySucceed(gatt, curDevice, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            OnBleConnectListener listener = connectListener;
            if (listener != null && CCCD_UUID.equals(descriptor.getUuid())) {
                listener.onServiceDiscoverySucceed(gatt, curDevice, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            OnBleConnectListener listener = connectListener;
            if (listener == null) return;
            byte[] value = characteristic.getValue();
            if (value == null) {
                listener.onReceiveError("empty message");
            } else {
                listener.onReceiveMessage(gatt, curDevice, characteristic, value);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            OnBleConnectListener listener = connectListener;
            if (listener == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.onWriteSuccess(gatt, curDevice, characteristic.getValue());
            } else {
                listener.onWriteFailure(gatt, curDevice, characteristic.getValue(), "write failed: " + status);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            OnBleConnectListener listener = connectListener;
            if (listener == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.onMTUSetSuccess("mtu set", mtu);
            } else {
                listener.onMTUSetFailure("mtu not set: " + status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            OnBleConnectListener listener = connectListener;
            if (listener != null) listener.onReadRssi(gatt, rssi, status);
        }
    };
}
