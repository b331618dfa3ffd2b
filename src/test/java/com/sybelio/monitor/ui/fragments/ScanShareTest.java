package com.sybelio.monitor.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D3: scanning another account's share code from the Devices tab adds its camera as shared. */
@RunWith(RobolectricTestRunner.class)
public class ScanShareTest {
    static final String OWNER = "13800005555", NURSERY = "TESTUID0000000000041";

    @Test
    public void d3_scanAShareCodeToAcceptTheCamera() throws Exception {
        Activity main = DeviceOwner.main();
        CloudServer server = CloudServer.shared();
        server.addAccount(OWNER, "ownerpass1");
        server.addDevice(OWNER, NURSERY, "nursery", "pwd");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // a picture that is no QR code: the scanner answers a failure, nothing is added
        scanned(main, new Intent().putExtra("result_type", 2));
        assertEquals(main.getString(R.string.ParseQRFailure), Screens.lastToast());

        scanned(main, new Intent().putExtra("result_type", 1).putExtra("result_string", server.shareQr(NURSERY, 1, 1)));
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 1, 10000);
        DeviceOwner.row(main, NURSERY);
        assertEquals(main.getString(R.string.addSuccess), Screens.lastToast());
    }

    /** Taps the scan button of the empty list; the scanner answers with this result. */
    private static void scanned(Activity main, Intent result) {
        Screens.click(main, R.id.iv_addNew);
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals("com.sybelio.monitor.scancode.NewQrCodeActivity", scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, result);
        CloudStandIn.settle();
    }
}
