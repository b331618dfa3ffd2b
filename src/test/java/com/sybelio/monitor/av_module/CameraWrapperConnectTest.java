package com.sybelio.monitor.av_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pritarel.Aes;
import com.pritarel.Camera;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.testing.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Job V1, the connection under the live screen: the wrapper opens the camera (its stand-in) with
 * the saved password and turns the camera's answers into the status the screens show (0 ok, 3 bad
 * password, 5 offline, 9 low battery), then streams video to whoever asks.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWrapperConnectTest {

    @Before
    public void setUp() {
        CloudStandIn.start();
        Camera.resetDevices();
    }

    @After
    public void tearDown() {
        Camera.resetDevices();
    }

    private static DeviceEntity entity(String uid, String password) {
        DeviceEntity entity = new DeviceEntity();
        entity.setDeviceUid(uid);
        entity.setDeviceName("nursery");
        entity.setDeviceAccount("admin");
        entity.setDevicePwd(Aes.aesEncrypt(password));
        entity.setIsAdmin(true);
        return entity;
    }

    @Test
    public void savedPasswordConnectsAndVideoArrives() throws Exception {
        Camera.device("KHJ-CONN-0001").password = "secret1";
        CameraWrapper wrapper = new CameraWrapper(entity("KHJ-CONN-0001", "secret1"));
        CloudStandIn.idleUntil(() -> wrapper.getStatus() == 0, 10_000);

        CountDownLatch keyFrame = new CountDownLatch(1);
        wrapper.startRecvVideo((frame, pts, type) -> {
            if (type == 1) keyFrame.countDown();
        });
        assertTrue(keyFrame.await(5, TimeUnit.SECONDS));
        assertTrue(wrapper.getmCamera().isRecvVideoOn());
        wrapper.stopReceiveVideo();
        wrapper.release();
    }

    @Test
    public void wrongPasswordShowsStatus3() {
        Camera.device("KHJ-CONN-0002").password = "secret1";
        CameraWrapper wrapper = new CameraWrapper(entity("KHJ-CONN-0002", "guess"));
        CloudStandIn.idleUntil(() -> wrapper.getStatus() == 3, 10_000);
        wrapper.release();
    }

    @Test
    public void offlineCameraShowsStatus5AndLowBattery9() {
        Camera.device("KHJ-CONN-0003").online = false;
        CameraWrapper offline = new CameraWrapper(entity("KHJ-CONN-0003", "secret1"));
        CloudStandIn.idleUntil(() -> offline.getStatus() == 5, 10_000);
        offline.release();

        Camera.device("KHJ-CONN-0004").connectCode = -30;
        CameraWrapper lowBattery = new CameraWrapper(entity("KHJ-CONN-0004", "secret1"));
        CloudStandIn.idleUntil(() -> lowBattery.getStatus() == 9, 20_000);
        assertEquals(9, lowBattery.getStatus());
        lowBattery.release();
    }
}
