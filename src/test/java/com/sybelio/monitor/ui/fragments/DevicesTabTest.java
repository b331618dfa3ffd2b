package com.sybelio.monitor.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** D1: the Devices tab lists the account's cameras from the server and acts on each row. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {
    static final String PORCH = "TESTUID0000000000011", GARDEN = "TESTUID0000000000012",
            HALL = "TESTUID0000000000013", ATTIC = "TESTUID0000000000014";

    @Test
    public void d1_listRenameArmSearchAndUnbind() throws Exception {
        Activity main = DeviceOwner.main(PORCH + "=porch", GARDEN + "=garden", HALL + "=hall", ATTIC + "=attic");
        CloudServer server = CloudServer.shared();

        // rename: the server and the camera take the new name, the row shows it after a pull to refresh
        DeviceOwner.row(main, PORCH).findViewById(R.id.tv_dID).performClick();
        CloudStandIn.settle();
        Dialog rename = Screens.lastDialog();
        EditText name = DeviceOwner.shown(rename.getWindow().getDecorView(), EditText.class).get(0);
        name.setText("front door");
        assertTrue(Screens.clickText(rename, main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> "frontdoor".equals(Camera.device(PORCH).alias), 10000);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> Screens.showsText(DeviceOwner.row(main, PORCH), "frontdoor"), 10000);

        // disarm: command 7 to that camera only, the app reports the camera's OK and the row shows it
        CloudStandIn.idleUntil(() -> defenceText(main, GARDEN).equals(main.getString(R.string.guarding)), 10000);
        DeviceOwner.row(main, GARDEN).findViewById(R.id.ll_defence).performClick();
        CloudStandIn.settle();
        assertEquals(0, Camera.device(GARDEN).arming);
        assertEquals(main.getString(R.string.modifySuccess), Screens.lastToast());
        assertEquals(1, Camera.device(PORCH).arming);
        CloudStandIn.idleUntil(() -> defenceText(main, GARDEN).equals(main.getString(R.string.noAlarm)), 5000);

        // search (offered above three cameras): typing part of a name keeps only its row
        Screens.type(main, R.id.et_searchText, "gard");
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 1, 5000);
        DeviceOwner.row(main, GARDEN);
        Screens.type(main, R.id.et_searchText, "nothing-like-it");
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 0, 5000);
        assertEquals(View.VISIBLE, Screens.view(main, R.id.searchEmptyView).getVisibility());
        Screens.type(main, R.id.et_searchText, "");
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 4, 5000);

        // unbind: after the confirmation the server no longer binds the camera to the account
        DeviceOwner.row(main, HALL).findViewById(R.id.btnDelete).performClick();
        CloudStandIn.settle();
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> !server.deviceUids(DeviceOwner.ACCOUNT).contains(HALL), 10000);
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 3, 10000);
        assertFalse(server.deviceUids(DeviceOwner.ACCOUNT).contains(HALL));
    }

    private static String defenceText(Activity main, String uid) {
        LinearLayout defence = DeviceOwner.row(main, uid).findViewById(R.id.ll_defence);
        return ((TextView) defence.getChildAt(1)).getText().toString();
    }

    @Test
    public void d1_aCameraMovedToTheTopFromASearchStaysFirstAfterTheSearch() throws Exception {
        Activity main = DeviceOwner.main(PORCH + "=porch", GARDEN + "=garden", HALL + "=hall", ATTIC + "=attic");
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) DeviceOwner.list(main).getAdapter()).getData();
        com.sybelio.monitor.av_module.CameraWrapper last = (com.sybelio.monitor.av_module.CameraWrapper) shown.get(3);

        Screens.type(main, R.id.et_searchText, last.getDeviceEntity().getDeviceName());
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 1, 5000);
        DeviceOwner.row(main, last.getUid()).findViewById(R.id.ll_totop).performClick();
        CloudStandIn.settle();
        Screens.type(main, R.id.et_searchText, "");
        CloudStandIn.idleUntil(() -> DeviceOwner.list(main).getAdapter().getItemCount() == 4, 5000);
        java.util.List<?> after = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) DeviceOwner.list(main).getAdapter()).getData();
        assertEquals(last.getUid(), ((com.sybelio.monitor.av_module.CameraWrapper) after.get(0)).getUid());
    }
}
