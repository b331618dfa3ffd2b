package com.pritarel.bluetoothmodel.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pritarel.bluetoothmodel.bean.BLEDevice;
import com.sybelio.monitor.newP2PUtil.GetBufferJsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Job V6, the Bluetooth layer: search finds the camera, the GATT connection finds its service,
 * the MTU is raised and the Wi-Fi message built by GetBufferJsonUtil is written to the camera;
 * the camera's answer comes back as a message. Runs on Robolectric's Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEManagerTest {
    private static final String SERVICE = "00001111-0000-1000-8000-00805f9b34fb";
    private static final String CHARACTERISTIC = "00002222-0000-1000-8000-00805f9b34fb";

    private Application app;
    private BluetoothAdapter adapter;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private final BleCallback bleCallback = new BleCallback() {
        @Override
        public void bleCall(int what) {
            events.add("ble " + what);
        }

        @Override
        public void onStateChange(boolean blOpened) {
            events.add("state " + blOpened);
        }
    };

    @Test
    public void bluetoothIsSwitchedOnAndItsStateReported() {
        BLEManager manager = new BLEManager();
        assertTrue(manager.initBle(app, bleCallback));
        shadowOf(adapter).setEnabled(false);
        assertFalse(manager.isEnable());
        manager.openBluetooth(app, true);
        assertTrue(manager.isEnable());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("ble " + BleDataType.BT_OPENED));
        assertTrue(events.contains("state true"));
        manager.release(app);
    }

    @Test
    public void searchFindsTheCameraAndEndsAfterItsTime() {
        BLEManager manager = new BLEManager();
        manager.initBle(app, bleCallback);
        shadowOf(adapter).setEnabled(true);
        List<BLEDevice> found = new ArrayList<>();
        boolean[] outOfTime = {false};
        manager.startDiscoveryDevice(new OnDeviceSearchListener() {
            @Override
            public void onDeviceFound(BLEDevice device) {
                found.add(device);
            }

            @Override
            public void onDiscoveryOutTime() {
                outOfTime[0] = true;
            }
        }, 15_000);
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(camera, -40, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        assertEquals("00:11:22:33:44:55", found.get(0).getBluetoothDevice().getAddress());
        assertEquals(-40, found.get(0).getRSSI());

        shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.SECONDS);
        assertTrue(outOfTime[0]);
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        manager.release(app);
    }

    @Test
    public void wifiMessageIsWrittenToTheCameraOverGatt() throws Exception {
        BLEManager manager = new BLEManager();
        manager.initBle(app, bleCallback);
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:66");
        Listener listener = new Listener();

        manager.connectBleDevice(app, camera, 5000, SERVICE, CHARACTERISTIC, CHARACTERISTIC, listener);
        List<BluetoothGatt> gatts = shadowOf(camera).getBluetoothGatts();
        assertEquals(1, gatts.size());
        ShadowBluetoothGatt gatt = shadowOf(gatts.get(0));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(characteristic);

        gatt.notifyConnection(camera.getAddress());
        assertTrue(listener.events.toString(), listener.events.contains("connected"));
        assertTrue(listener.events.toString(), listener.events.contains("services"));

        manager.requestMTU(512);
        String message = GetBufferJsonUtil.getInstance().setBleNetInfo("home", "secret1", "user@example.org", "");
        assertTrue(manager.sendMessage(message));
        assertTrue(listener.events.toString(), listener.events.contains("written"));
        byte[] written = gatt.getLatestWrittenBytes();
        assertNotNull(written);
        JSONObject sent = new JSONObject(new String(written, StandardCharsets.UTF_8));
        assertEquals("configureWifiAndUser", sent.getString("methodName"));
        assertEquals("home", sent.getJSONObject("arg").getString("ssid"));

        characteristic.setValue("{\"retCode\":0}".getBytes(StandardCharsets.UTF_8));
        // the camera notifies its answer on the characteristic
        gatt.getGattCallback().onCharacteristicChanged(gatts.get(0), characteristic);
        assertEquals("{\"retCode\":0}", listener.received);

        gatt.notifyDisconnection(camera.getAddress());
        assertTrue(listener.events.toString(), listener.events.contains("disconnected"));
        manager.release(app);
    }

    @Test
    public void theCameraIsAskedToNotifyItsAnswers() {
        BLEManager manager = new BLEManager();
        manager.initBle(app, bleCallback);
        BluetoothDevice camera = adapter.getRemoteDevice("00:11:22:33:44:77");
        Listener listener = new Listener();
        manager.connectBleDevice(app, camera, 5000, SERVICE, CHARACTERISTIC, CHARACTERISTIC, listener);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(camera).getBluetoothGatts().get(0));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(CHARACTERISTIC),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE);
        characteristic.addDescriptor(cccd);
        service.addCharacteristic(characteristic);
        gatt.addDiscoverableService(service);
        gatt.allowCharacteristicNotification(characteristic);

        gatt.notifyConnection(camera.getAddress());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());
        assertTrue(listener.events.toString(), listener.events.contains("services"));
        manager.release(app);
    }

    static class Listener implements OnBleConnectListener {
        final List<String> events = new ArrayList<>();
        String received;

        @Override
        public void onConnecting(BluetoothGatt g, BluetoothDevice d) {
            events.add("connecting");
        }

        @Override
        public void onConnectSuccess(BluetoothGatt g, BluetoothDevice d, int status) {
            events.add("connected");
        }

        @Override
        public void onConnectFailure(BluetoothGatt g, BluetoothDevice d, String errorMsg, int status) {
            events.add("failed " + errorMsg);
        }

        @Override
        public void onDisConnecting(BluetoothGatt g, BluetoothDevice d) {
            events.add("disconnecting");
        }

        @Override
        public void onDisConnectSuccess(BluetoothGatt g, BluetoothDevice d, int status) {
            events.add("disconnected");
        }

        @Override
        public void onServiceDiscoverySucceed(BluetoothGatt g, BluetoothDevice d, int status) {
            events.add("services");
        }

        @Override
        public void onServiceDiscoveryFailed(BluetoothGatt g, BluetoothDevice d, String errorMsg) {
            events.add("no services " + errorMsg);
        }

        @Override
        public void onReceiveMessage(BluetoothGatt g, BluetoothDevice d, BluetoothGattCharacteristic c, byte[] value) {
            received = new String(value, StandardCharsets.UTF_8);
        }

        @Override
        public void onReceiveError(String message) {
            events.add("receive error");
        }

        @Override
        public void onWriteSuccess(BluetoothGatt g, BluetoothDevice d, byte[] value) {
            events.add("written");
        }

        @Override
        public void onWriteFailure(BluetoothGatt g, BluetoothDevice d, byte[] value, String errorMsg) {
            events.add("write failed " + errorMsg);
        }

        @Override
        public void onMTUSetSuccess(String message, int mtu) {
            events.add("mtu " + mtu);
        }

        @Override
        public void onMTUSetFailure(String message) {
            events.add("mtu failed");
        }

        @Override
        public void onReadRssi(BluetoothGatt g, int rssi, int status) {
            events.add("rssi " + rssi);
        }
    }
}
