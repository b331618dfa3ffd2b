package com.sybelio.monitor.add_device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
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
    static final String UID = "TESTUID0000000000001";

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
}
