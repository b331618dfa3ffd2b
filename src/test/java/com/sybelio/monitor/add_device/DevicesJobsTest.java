package com.sybelio.monitor.add_device;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D2 through the add-device screens against the cloud and camera stand-ins: adding a camera by a
 * typed UID (and the empty-UID check) leads to the choice of ways to add. Opened directly, not yet
 * from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {
    static final String ADD = "com.sybelio.monitor.add_device.AddDeviceActivity";
    static final String PHONE = "13800002222";
    static final String PWD = "goodpass123";
    static final String UID = "TESTUID0000000000001";

    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Logs in with the server's login call and keeps the user as the login screen does. */
    private void loggedIn() {
        assumeTrue(Screens.has(ADD));
        server.addAccount(PHONE, PWD);
        AtomicReference<String> body = new AtomicReference<>();
        NetModel.getInstance().login(PHONE, PWD, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body.set(response.body());
            }
        });
        CloudStandIn.idleUntil(() -> body.get() != null, 10000);
        JsonObject data = JsonParser.parseString(body.get()).getAsJsonObject().getAsJsonObject("data");
        UserManager.getInstance(app).setUserEntity(new Gson().fromJson(data, UserEntity.class));
    }

    @Test
    public void d2_typedUidEmptyIsRefusedThenAddsThroughTheWaysOfThisCamera() {
        loggedIn();
        Intent manual = new Intent(app, AddDeviceActivity.class).putExtra("INDEX", 3);
        Activity add = Screens.open(ADD, manual);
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
}
