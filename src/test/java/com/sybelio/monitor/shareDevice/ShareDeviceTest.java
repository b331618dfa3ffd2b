package com.sybelio.monitor.shareDevice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.khj.kjhymonitorapp.newqrcode.util.CodeUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D4: from a camera's row, share it with another account, then stop sharing; change a shared account's rights; share by QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    static final String GARDEN = "TESTUID0000000000051", FRIEND = "13800006666";

    @Test
    public void d4_shareByAccountThenStopSharing() throws Exception {
        Activity main = DeviceOwner.main(GARDEN + "=garden");
        CloudServer.shared().addAccount(FRIEND, "friendpass1");
        DeviceOwner.row(main, GARDEN).findViewById(R.id.ll_shareDevice).performClick();
        Activity share = Screens.followNext();
        RecyclerView accounts = (RecyclerView) Screens.view(share, R.id.recyclerView);

        Screens.click(share, R.id.ll_accountShare);
        Dialog dialog = Screens.lastDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText(FRIEND);
        dialog.findViewById(R.id.rl_all).performClick();
        CloudStandIn.settle();
        dialog.findViewById(R.id.btn_commit).performClick();
        CloudStandIn.idleUntil(() -> accounts.getAdapter().getItemCount() == 1, 10000);

        accounts.measure(0, 0);
        accounts.layout(0, 0, 1080, 2000);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        CloudStandIn.settle();
        assertTrue(Screens.clickText(Screens.lastDialog(), share.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> share.getString(R.string.unshareDeviceSuccess).equals(Screens.lastToast()), 10000);
        assertEquals(0, accounts.getAdapter().getItemCount());
    }

    @Test
    public void d4_shareByQrCodeAndChangeAnAccountsRights() throws Exception {
        Activity main = DeviceOwner.main(GARDEN + "=garden");
        CloudServer server = CloudServer.shared();
        server.addAccount(FRIEND, "friendpass1");
        server.share(GARDEN, FRIEND, 0, 0);
        DeviceOwner.row(main, GARDEN).findViewById(R.id.ll_shareDevice).performClick();
        Activity share = Screens.followNext();
        RecyclerView accounts = (RecyclerView) Screens.view(share, R.id.recyclerView);
        CloudStandIn.idleUntil(() -> accounts.getAdapter().getItemCount() == 1, 10000);

        // the friend's rights: the second function level goes to the server
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1080, 2000);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_functions).performClick();
        ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        levels.performItemClick(null, 1, 1);
        CloudStandIn.idleUntil(() -> server.shareAuthorize(GARDEN, FRIEND) == 1, 10000);

        // the share QR code: a code the server issued for this camera
        Screens.click(share, R.id.ll_scanQrCodeShare);
        ImageView qr = (ImageView) Screens.view(share, R.id.iv_erweima);
        CloudStandIn.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 10000);
        JSONObject code = new JSONObject(CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap()));
        assertEquals(GARDEN, code.getString("deviceUid"));
        assertTrue(code.getString("code").length() > 0);
    }
}
