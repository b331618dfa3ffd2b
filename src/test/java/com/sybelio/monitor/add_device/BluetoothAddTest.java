package com.sybelio.monitor.add_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Camera;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D2 and V6: adding a camera over Bluetooth and a 4G camera, from the Devices tab's add button
 * through the typed-UID screen to the ways to add, against Robolectric's Bluetooth, the camera
 * stand-in and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothAddTest {
    static final String BLE_UID = "TESTUID0000000000011", FOURG_UID = "TESTUID0000000000012", ICCID = "89860000000000000012";

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) app().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Logged in on Main, Bluetooth and location allowed and on: the ways to add the typed camera. */
    private static Activity waysToAdd(Activity main, String uid, boolean bluetoothOn) {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(adapter()).setEnabled(bluetoothOn);
        Screens.click(main, R.id.iv_addNew);
        Activity scanner = Screens.followNext();
        Screens.click(scanner, R.id.tv_manualEditUid);
        Activity add = Screens.followNext();
        Screens.type(add, R.id.et_uid, uid);
        Screens.click(add, R.id.tv_next);
        CloudStandIn.settle();
        return Screens.followNext();
    }

    @Test
    public void v6_bluetoothSearchFindsTheCameraWhichJoinsTheWifiAndIsListed() throws Exception {
        Activity main = DeviceOwner.main();
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home-wifi");
        shadowOf(wifi).setConnectionInfo(home);
        BleCamera camera = new BleCamera("00:11:22:33:44:55", "KHJ_00011", BLE_UID);
        Activity ways = waysToAdd(main, BLE_UID, true);

        // the search lists the camera; picking it asks for the Wi-Fi it should join
        searchAndPick(ways, camera);
        assertEquals("home-wifi", ((TextView) Screens.view(ways, R.id.tv_ssid)).getText().toString());
        Screens.type(ways, R.id.et_pwd, "wifipass1");
        Screens.click(ways, R.id.btn_create);

        // the setup screen finds the camera again, connects and writes the Wi-Fi and the account;
        // the camera joins, binds itself and announces itself
        CloudStandIn.idleUntil(camera::advertise, 5000);
        CloudStandIn.idleUntil(camera::accept, 5000);
        CloudStandIn.idleUntil(() -> ways.getString(R.string.addDeviceSuccess).equals(Screens.lastToast()), 10000);
        assertEquals("home-wifi", camera.camera.wifiSsid);
        assertTrue(camera.camera.accountNumber, camera.camera.accountNumber.startsWith(DeviceOwner.ACCOUNT + "@"));

        // it is named; the server lists it, and the Devices tab pulled down shows it by that name
        Screens.type(ways, R.id.et_deviceName, "crib");
        Screens.check(ways, R.id.cbx_saveDevQrCode, false);
        Screens.click(ways, R.id.tv_finish);
        CloudStandIn.idleUntil(ways::isFinishing, 5000);
        assertEquals(List.of(BLE_UID), CloudServer.shared().deviceUids(DeviceOwner.ACCOUNT));
        ((SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> {
            try {
                return Screens.showsText(DeviceOwner.row(main, BLE_UID), "crib");
            } catch (AssertionError notYet) {
                return false;
            }
        }, 10000);
    }

    @Test
    public void v6_leavingTheSetupBeforeTheCameraAnnouncesItselfStopsListeningForIt() {
        Activity main = DeviceOwner.main();
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home-wifi");
        shadowOf(wifi).setConnectionInfo(home);
        BleCamera camera = new BleCamera("00:11:22:33:44:77", "KHJ_00014", BLE_UID);
        Activity ways = waysToAdd(main, BLE_UID, true);
        searchAndPick(ways, camera);
        Screens.type(ways, R.id.et_pwd, "wifipass1");
        Screens.click(ways, R.id.btn_create);

        // the setup screen listens for the camera's announcement; backing out of it stops that
        CloudStandIn.idleUntil(() -> listeners() == 1, 5000);
        ways.onBackPressed();
        CloudStandIn.idleUntil(() -> listeners() == 0, 5000);
    }

    /** Searches from the ways-to-add page and picks the camera, which asks for the Wi-Fi it should join. */
    private static void searchAndPick(Activity ways, BleCamera camera) {
        Screens.click(ways, R.id.rl_blDevLink);
        CloudStandIn.idleUntil(camera::advertise, 5000);
        RecyclerView found = (RecyclerView) Screens.view(ways, R.id.recyclerView);
        CloudStandIn.idleUntil(() -> found.getAdapter().getItemCount() == 1, 5000);
        found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        CloudStandIn.settle();
    }

    /** The threads of the Bluetooth setup screen waiting for a camera's announcement. */
    private static long listeners() {
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(BleDevAddFragment.class.getName()))).count();
    }

    @Test
    public void v6_bluetoothOffIsTurnedOnOnRequestAndASearchFindingNothingShowsTheError() {
        Activity ways = waysToAdd(DeviceOwner.main(), BLE_UID, false);
        Screens.click(ways, R.id.rl_blDevLink);
        assertTrue(Screens.view(ways, R.id.tv_enableBle).isShown());
        // asked first, then the system's request to turn Bluetooth on
        assertTrue(Screens.clickText(Screens.lastDialog(), ways.getString(R.string.allowStr)));
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        shadowOf(adapter()).setEnabled(true);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(adapter()).getLeScanCallbacks().size());
        assertFalse(Screens.view(ways, R.id.tv_enableBle).isShown() || Screens.view(ways, R.id.tv_errTryAgain).isShown());
        assertTrue(((ImageView) Screens.view(ways, R.id.gif_animation)).getDrawable() != null);

        // no camera answers within the search time: the retry word shows
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(Screens.view(ways, R.id.tv_errTryAgain).isShown());
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void v6_aCameraAnsweringTheWaysToAddSearchIsListedByItsName() {
        BleCamera camera = new BleCamera("00:11:22:33:44:66", "KHJ_00013", BLE_UID);
        Activity ways = waysToAdd(DeviceOwner.main(), BLE_UID, true);
        // the ways to add search by themselves; the camera's answer opens the list of what was found
        CloudStandIn.idleUntil(camera::advertise, 5000);
        ShadowLooper.idleMainLooper();
        android.app.Dialog found = Screens.lastDialog();
        assertTrue(found.isShowing());
        // the list has the app's dialog style: its frame is not drawn as a button
        assertNull(found.findViewById(android.R.id.content).getBackground());
        RecyclerView rows = found.findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("KHJ_00013", ((TextView) row.findViewById(R.id.tv_devName)).getText().toString());
        assertTrue(row.findViewById(R.id.img_addBlDev).hasOnClickListeners());
    }

    @Test
    public void d2_fourGCameraChecksItsDataCardAndIsGivenTheAccount() throws Exception {
        Activity ways = waysToAdd(DeviceOwner.main(), FOURG_UID, true);
        Screens.click(ways, R.id.rl_4GConnect);
        // the camera's code is scanned
        Screens.click(ways, R.id.btn_scan);
        Intent scan = shadowOf(ways).getNextStartedActivity();
        assertEquals("com.sybelio.monitor.scancode.NewQrCodeActivity", scan.getComponent().getClassName());
        shadowOf(ways).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", FOURG_UID));
        assertEquals(FOURG_UID, ((TextView) Screens.view(ways, R.id.et_uid)).getText().toString());

        // the server knows no data card for it yet
        Screens.click(ways, R.id.btn_searchIccid);
        assertEquals(ways.getString(R.string.SearchDevIccidIsNull), Screens.lastToast());

        // the camera is reached over 4G but is offline
        Camera.Device camera = Camera.device(FOURG_UID);
        camera.online = false;
        Screens.click(ways, R.id.btn_addDevice);
        CloudStandIn.idleUntil(() -> ways.getString(R.string.addDeviceFailureDeviceOffline).equals(Screens.lastToast()), 5000);

        // the camera registers itself with its card: the card's page opens
        CloudServer.shared().addDevice(DeviceOwner.ACCOUNT, FOURG_UID, FOURG_UID, "888888");
        CloudServer.shared().setDataCard(FOURG_UID, ICCID, false);
        Screens.click(ways, R.id.btn_searchIccid);
        Intent card = shadowOf(app()).getNextStartedActivity();
        assertEquals(3, card.getIntExtra("FLAG", 0));
        assertEquals(ICCID, card.getStringExtra("ICCID"));

        // online, it takes the time zone and the account
        camera.online = true;
        Screens.click(ways, R.id.btn_addDevice);
        CloudStandIn.idleUntil(() -> Screens.view(ways, R.id.tv_finish) != null && Screens.view(ways, R.id.tv_finish).isShown(), 10000);
        assertEquals(ways.getString(R.string.addSuccess), Screens.lastToast());
        assertTrue(camera.accountNumber, camera.accountNumber.startsWith(DeviceOwner.ACCOUNT + "@"));
    }

    /**
     * A Bluetooth camera near the phone, on Robolectric's Bluetooth: it answers the app's scans,
     * accepts its GATT connection with the setup service (one characteristic, written and
     * notified), and hands what the app writes to the camera stand-in, which binds itself to the
     * account written and answers with a notification.
     */
    static final class BleCamera {
        static final UUID SERVICE = UUID.fromString("00001111-0000-1000-8000-00805f9b34fb");
        static final UUID CHARACTERISTIC = UUID.fromString("00002222-0000-1000-8000-00805f9b34fb");
        final BluetoothDevice device;
        final Camera.Device camera;
        private final List<BluetoothGatt> accepted = new ArrayList<>();

        BleCamera(String mac, String name, String uid) {
            device = adapter().getRemoteDevice(mac);
            shadowOf(device).setName(name);
            camera = Camera.device(uid);
        }

        /** Answers the scans running now; false when none is. */
        boolean advertise() {
            List<BluetoothAdapter.LeScanCallback> scans = new ArrayList<>(shadowOf(adapter()).getLeScanCallbacks());
            for (BluetoothAdapter.LeScanCallback scan : scans) scan.onLeScan(device, -50, new byte[0]);
            return !scans.isEmpty();
        }

        /** Accepts the app's newest connection; false while it has not connected. */
        boolean accept() {
            List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
            if (gatts.isEmpty()) return false;
            BluetoothGatt gatt = gatts.get(gatts.size() - 1);
            if (accepted.contains(gatt)) return true;
            accepted.add(gatt);
            BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic setup = new BluetoothGattCharacteristic(CHARACTERISTIC,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
            service.addCharacteristic(setup);
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(setup);
            shadowOf(gatt).setGattCallback(new Setup(shadowOf(gatt).getGattCallback()));
            shadowOf(gatt).notifyConnection(device.getAddress());
            return true;
        }

        /** Passes every event on to the app; a write is the setup message for the camera. */
        private final class Setup extends BluetoothGattCallback {
            private final BluetoothGattCallback app;

            Setup(BluetoothGattCallback app) {
                this.app = app;
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                app.onMtuChanged(gatt, mtu, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicWrite(gatt, characteristic, status);
                String message = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                characteristic.setValue(camera.bleSetup(message).getBytes(StandardCharsets.UTF_8));
                app.onCharacteristicChanged(gatt, characteristic);
            }
        }
    }
}
