package com.sybelio.monitor.av_module;

import android.app.Activity;

import com.pritarel.Aes;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Jobs V1 and V2 of shared/JOBS.md: watching a camera from the Devices tab, and its recordings. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoJobsTest {
    static final String WATCH = "com.sybelio.monitor.av_module.WatchVideoActivity";
    static final String PHONE = "13800003333";
    static final String PWD = "goodpass123";
    static final String UID = "KHJ-WATCH-000001";

    @After
    public void tearDown() {
        Camera.resetDevices();
    }

    /** Logs in with a camera on the account and opens it as the Devices tab's row does. */
    static Activity openFromDevicesTab(String uid) {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Camera.resetDevices();
        Camera.device(uid).password = "secret1";
        Accounts.startLoggedIn(PHONE, PWD);
        server().addDevice(PHONE, uid, "porch", Aes.aesEncrypt("secret1"));
        com.sybelio.monitor.database.entity.DeviceEntity e = new com.sybelio.monitor.database.entity.DeviceEntity();
        e.setDeviceUid(uid);
        e.setDeviceName("porch");
        e.setDeviceAccount("admin");
        e.setDevicePwd(Aes.aesEncrypt("secret1"));
        e.setIsAdmin(true);
        CameraManager.getInstance().initCamera(e);
        return Screens.open(WATCH, new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), WatchVideoActivity.class).putExtra("UID", uid));
    }

    static CloudServer server() {
        try {
            return CloudServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void v1_watchLive() {
        Activity watch = openFromDevicesTab(UID);
        assertNotNull(watch);
        CloudStandIn.idleUntil(() -> Camera.device(UID).sentVideoFrames > 3, 10_000);
        CloudStandIn.settle();
        System.out.println("PROBE finishing=" + watch.isFinishing() + " frames=" + Camera.device(UID).sentVideoFrames + " cmds=" + Camera.device(UID).commands);
    }
}
