package com.sybelio.monitor.add_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Camera;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubs.ShadowGlVideoDecodec2;
import stubs.server.CloudServer;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D2 through the add-device screens against the cloud and camera stand-ins: from the Devices tab's
 * add button, the scanner's manual entry opens the typed-UID screen; an empty UID is refused and a
 * typed one leads to the choice of ways to add.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {
    static final String ADD = "com.sybelio.monitor.add_device.AddDeviceActivity";
    static final String UID = "TESTUID0000000000001", QR_UID = "TESTUID0000000000002", LAN_UID = "TESTUID0000000000003", AP_UID = "TESTUID0000000000004", VIEW_UID = "TESTUID0000000000005",
            P2P_UID = "TESTUID_000000000006";

    /** The Devices tab's add button, then the scanner's manual entry: the typed-UID screen. */
    private static Activity typedUidScreen() {
        Activity main = DeviceOwner.main();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(main, R.id.iv_addNew);
        Activity scanner = Screens.followNext();
        Screens.click(scanner, R.id.tv_manualEditUid);
        assertEquals(ADD, Screens.nextStartedClass());
        return Screens.followNext();
    }

    @Test
    public void d2_typedUidEmptyIsRefusedThenAddsThroughTheWaysOfThisCamera() {
        Activity add = typedUidScreen();
        Screens.type(add, R.id.et_uid, "");
        Screens.click(add, R.id.tv_next);
        assertNotNull(Screens.lastToast());
        assertEquals(null, Screens.nextStartedClass());

        Screens.type(add, R.id.et_uid, UID);
        Screens.click(add, R.id.tv_next);
        CloudStandIn.settle();
        assertEquals(ADD, Screens.nextStartedClass());
        Activity choose = Screens.followNext();
        assertEquals(UID, choose.getIntent().getStringExtra("UID"));
        assertTrue("ways to add shown", Screens.view(choose, R.id.rl_wlan) != null || Screens.view(choose, R.id.rl_GRcode) != null);
    }

    @Test
    public void d2_wifiQrCodeShownToTheCameraAddsIt() throws Exception {
        onHomeWifi();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the spoken tips
        Activity ways = waysToAdd(QR_UID);

        // the QR code way: the tips, then the Wi-Fi the phone is on and its password
        Screens.click(ways, R.id.rl_GRcode);
        CloudStandIn.settle();
        Screens.click(ways, R.id.btn_next);
        CloudStandIn.settle();
        assertEquals("flat-wifi", ((TextView) Screens.view(ways, R.id.tv_ssid)).getText().toString());
        Screens.click(ways, R.id.btn_create);
        assertEquals(ways.getString(R.string.pwdShoudNotNull), Screens.lastToast());
        Screens.type(ways, R.id.et_pwd, "wifipass1");
        Screens.click(ways, R.id.btn_create);
        CloudStandIn.settle();

        // the camera reads the code shown, joins the Wi-Fi, binds itself and announces itself
        ImageView qr = (ImageView) Screens.view(ways, R.id.iv_erweima);
        CloudStandIn.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 10000);
        String shown = CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(shown, shown.startsWith("S=flat-wifi,P=wifipass1,") && shown.contains("A=" + DeviceOwner.ACCOUNT));
        Camera.Device camera = Camera.device(QR_UID);
        new Thread(() -> {
            try {
                camera.scanWifiQr(shown);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        CloudStandIn.idleUntil(() -> ways.getString(R.string.addDeviceSuccess).equals(Screens.lastToast()), 10000);
        assertEquals("flat-wifi", camera.wifiSsid);
        assertTrue(ways.isFinishing());
    }

    @Test
    public void d2_lanSearchFindsTheCameraAndGivesItTheAccount() throws Exception {
        Activity ways = waysToAdd(LAN_UID);
        Camera.device(LAN_UID);
        Screens.click(ways, R.id.rl_wlan);
        CloudStandIn.settle();

        // the search lists the cameras on the LAN; picking one fills in its UID
        Screens.click(ways, R.id.btn_search);
        CloudStandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000);
        ListView found = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < found.getAdapter().getCount(); i++) {
            if (LAN_UID.equals(((Camera.searchDeviceInfo) found.getAdapter().getItem(i)).UID)) found.performItemClick(null, i, i);
        }
        assertEquals(LAN_UID, ((TextView) Screens.view(ways, R.id.et_uid)).getText().toString());
        // adding connects to the camera and gives it the account; it binds itself and announces itself
        Screens.click(ways, R.id.btn_addDevice);
        CloudStandIn.idleUntil(() -> Screens.view(ways, R.id.tv_finish) != null && Screens.view(ways, R.id.tv_finish).isShown(), 20000);
        assertTrue(Camera.device(LAN_UID).accountNumber.startsWith(DeviceOwner.ACCOUNT + "@"));
    }

    @Test
    public void d2_phoneHotspotOldCameraTakesTheWifiOverTcpAndBindsItself() throws Exception {
        Camera.Device camera = addOverHotspot(AP_UID);
        assertTrue(camera.commands.contains("hotspotSetup flat-wifi"));
    }

    @Test
    public void d2_phoneHotspotNewCameraTakesTheWifiOverP2pAndBindsItself() throws Exception {
        Camera.Device camera = addOverHotspot(P2P_UID);
        assertTrue(camera.commands.contains("p2pSetup flat-wifi"));
        assertFalse(camera.commands.contains("hotspotSetup flat-wifi"));
    }

    /**
     * The phone-hotspot way for the camera of this UID (a new platform's UID holds "_"): the list
     * of the cameras' hotspots, the home Wi-Fi and its password, then the phone on the camera's
     * hotspot hands the camera the Wi-Fi and the account; the camera joins the Wi-Fi and binds
     * itself, and the app reaches the name screen with the camera on the account.
     */
    private static Camera.Device addOverHotspot(String uid) throws Exception {
        WifiManager wifi = onHomeWifi();
        String apName = "camera_2da_" + uid;
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance(apName, "02:00:00:00:00:04", "[WPA2-PSK]", -40, 2412)));
        Activity ways = waysToAdd(uid);
        Camera.Device camera = Camera.device(uid);
        camera.wifiSsid = "";
        System.setProperty("monitor.cameraApHost", "127.0.0.1");
        System.setProperty("monitor.cameraApPort", String.valueOf(camera.listenForHotspotSetup(0)));
        try {
            Screens.click(ways, R.id.rl_ap);
            RecyclerView aps = (RecyclerView) Screens.view(ways, R.id.recyclerView_ap);
            firstRow(aps).performClick();
            CloudStandIn.settle();
            assertEquals("flat-wifi", ((TextView) Screens.view(ways, R.id.tv_ssid)).getText().toString());
            Screens.type(ways, R.id.et_pwd, "wifipass1");

            WifiInfo onCamera = ShadowWifiInfo.newInstance();
            shadowOf(onCamera).setSSID(apName);
            shadowOf(wifi).setConnectionInfo(onCamera);
            Screens.click(ways, R.id.btn_create);
            CloudStandIn.idleUntil(() -> Screens.view(ways, R.id.tv_finish) != null && Screens.view(ways, R.id.tv_finish).isShown(), 30000);
            assertEquals("flat-wifi", camera.wifiSsid);
            assertTrue(CloudServer.shared().deviceUids(DeviceOwner.ACCOUNT).contains(uid));
            return camera;
        } finally {
            camera.stopHotspotSetup();
            System.clearProperty("monitor.cameraApHost");
            System.clearProperty("monitor.cameraApPort");
        }
    }

    @Test
    public void d2_directHotspotViewingShowsTheCamerasLiveVideo() {
        WifiManager wifi = onHomeWifi();
        String apName = "camera_567_" + VIEW_UID;
        shadowOf(wifi).setScanResults(List.of(ShadowScanResult.newInstance(apName, "02:00:00:00:00:05", "[WPA2-PSK]", -40, 2412)));
        Activity ways = waysToAdd(VIEW_UID);

        // with the phone on the camera's hotspot, the hotspot viewing lists it; picking it opens
        // its live video, though the server does not know the camera
        WifiInfo onCamera = ShadowWifiInfo.newInstance();
        shadowOf(onCamera).setSSID(apName);
        shadowOf(wifi).setConnectionInfo(onCamera);
        Screens.click(ways, R.id.rl_ap_mode);
        RecyclerView aps = (RecyclerView) Screens.view(ways, R.id.recyclerView_ap);
        firstRow(aps).performClick();
        assertEquals("com.sybelio.monitor.av_module.WatchVideoActivity", Screens.nextStartedClass());
        Activity watch = Screens.followNext();
        ShadowGlVideoDecodec2 decoder = Shadow.extract(ReflectionHelpers.getField(watch, "videoDecodec"));
        CloudStandIn.idleUntil(() -> decoder.frames() > 3, 10000);
        assertEquals(Camera.device(VIEW_UID).color, decoder.color());
        assertTrue(ways.isFinishing());
    }

    /** The list's first row once it has one (the list laid out, as a drawn screen would be). */
    private static View firstRow(RecyclerView list) {
        CloudStandIn.idleUntil(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(0) != null;
        }, 10000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** Location on and granted, Wi-Fi on and joined to "flat-wifi". */
    private static WifiManager onHomeWifi() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("flat-wifi");
        shadowOf(wifi).setConnectionInfo(home);
        return wifi;
    }

    /** The choice of ways to add the camera of this typed UID. */
    private static Activity waysToAdd(String uid) {
        Activity add = typedUidScreen();
        Screens.type(add, R.id.et_uid, uid);
        Screens.click(add, R.id.tv_next);
        CloudStandIn.settle();
        return Screens.followNext();
    }

    @Test
    public void d2_aPasswordClearedAfterThe5gPromptIsRefused() {
        WifiManager wifi = onHomeWifi();
        WifiInfo home5g = ShadowWifiInfo.newInstance();
        shadowOf(home5g).setSSID("flat-wifi");
        shadowOf(home5g).setFrequency(5180);
        shadowOf(wifi).setConnectionInfo(home5g);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity ways = waysToAdd(QR_UID);
        Screens.click(ways, R.id.rl_GRcode);
        Screens.click(ways, R.id.btn_next);

        // a password, then back from the 5 GHz prompt; the password is cleared and create tapped
        Screens.type(ways, R.id.et_pwd, "wifipass1");
        Screens.click(ways, R.id.btn_create);
        assertTrue(Screens.clickText(Screens.lastDialog(), ways.getString(R.string.back)));
        Screens.type(ways, R.id.et_pwd, "");
        Screens.click(ways, R.id.btn_create);
        assertEquals(ways.getString(R.string.pwdShoudNotNull), Screens.lastToast());
    }
}
