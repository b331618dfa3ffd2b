package com.sybelio.monitor.add_device;

import android.app.Activity;
import android.content.Intent;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * D2 through the add-device screens against the cloud and camera stand-ins: adding a camera by a
 * typed UID (and the empty-UID check) leads to the choice of ways to add. The app starts logged in;
 * the add-device screen opens directly with the manual-entry index, as the scanner's manual entry opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest {
    static final String ADD = "com.sybelio.monitor.add_device.AddDeviceActivity";
    static final String PHONE = "13800002222";
    static final String PWD = "goodpass123";
    static final String UID = "TESTUID0000000000001";

    /** The app started and logged in (the add-device screens need the user). */
    private void loggedIn() {
        assumeTrue(Screens.has(ADD));
        Accounts.startLoggedIn(PHONE, PWD);
    }

    @Test
    public void d2_typedUidEmptyIsRefusedThenAddsThroughTheWaysOfThisCamera() {
        loggedIn();
        Intent manual = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class).putExtra("INDEX", 3);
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
