package com.sybelio.monitor.shareDevice;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.scancode.NewQrCodeActivity;
import com.sybelio.monitor.scancode.QrCodeDecodeTest;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D4: from a camera's row, share it with another account and change that account's rights; share
 * by QR code: the other account scans the owner's code on this phone and gets the camera, until the
 * owner stops sharing.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    static final String GARDEN = "TESTUID0000000000051", FRIEND = "13800006666", FRIEND_PWD = "friendpass1";

    @Test
    public void d4_shareByAccountAndChangeItsRights() throws Exception {
        Activity main = DeviceOwner.main(GARDEN + "=garden");
        CloudServer server = CloudServer.shared();
        server.addAccount(FRIEND, FRIEND_PWD);
        Activity share = shareScreen(main);
        RecyclerView accounts = (RecyclerView) Screens.view(share, R.id.recyclerView);
        assertEquals(share.getWindow().getDecorView().getWidth(), share.findViewById(R.id.frame_share_device).getWidth());

        Screens.click(share, R.id.ll_accountShare);
        Dialog dialog = Screens.lastDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText(FRIEND);
        dialog.findViewById(R.id.rl_all).performClick();
        CloudStandIn.settle();
        dialog.findViewById(R.id.btn_commit).performClick();
        CloudStandIn.idleUntil(() -> accounts.getAdapter().getItemCount() == 1, 10000);
        assertTrue(((android.widget.TextView) Screens.view(share, R.id.tv_canShare)).getText().toString().contains("1/10"));

        // the friend's rights: the second function level goes to the server
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1080, 2000);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_functions).performClick();
        ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        levels.performItemClick(null, 1, 1);
        CloudStandIn.idleUntil(() -> server.shareAuthorize(GARDEN, FRIEND) == 1, 10000);
    }

    @Test
    public void d4_theOwnersQrCodeScannedByAnotherAccountThenStopSharing() throws Exception {
        Activity main = DeviceOwner.main(GARDEN + "=garden");
        CloudServer.shared().addAccount(FRIEND, FRIEND_PWD);
        Activity share = shareScreen(main);
        Screens.click(share, R.id.ll_scanQrCodeShare);
        ImageView qr = (ImageView) Screens.view(share, R.id.iv_erweima);
        CloudStandIn.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 10000);
        Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();

        // the friend, logged in on this phone, points the Devices tab's scanner at the code
        Activity guest = logInAs(main, FRIEND, FRIEND_PWD);
        scan(guest, code);
        CloudStandIn.idleUntil(() -> DeviceOwner.list(guest).getAdapter().getItemCount() == 1, 10000);
        DeviceOwner.row(guest, GARDEN);

        // the owner removes the friend from the camera's shared accounts
        Activity owner = logInAs(guest, DeviceOwner.ACCOUNT, DeviceOwner.PWD);
        CloudStandIn.idleUntil(() -> DeviceOwner.list(owner).getAdapter().getItemCount() == 1, 10000);
        share = shareScreen(owner);
        RecyclerView accounts = (RecyclerView) Screens.view(share, R.id.recyclerView);
        CloudStandIn.idleUntil(() -> accounts.getAdapter().getItemCount() == 1, 10000);
        accounts.measure(0, 0);
        accounts.layout(0, 0, 1080, 2000);
        accounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        CloudStandIn.settle();
        assertTrue(Screens.clickText(Screens.lastDialog(), share.getString(R.string.commit)));
        String unshared = share.getString(R.string.unshareDeviceSuccess);
        CloudStandIn.idleUntil(() -> unshared.equals(Screens.lastToast()), 10000);
        assertEquals(0, accounts.getAdapter().getItemCount());

        // the friend's list loses the camera
        Activity after = logInAs(owner, FRIEND, FRIEND_PWD);
        SmartRefreshLayout refresh = (SmartRefreshLayout) Screens.view(after, R.id.refreshLayout);
        refresh.autoRefresh();
        CloudStandIn.idleUntil(() -> !refresh.isRefreshing(), 10000);
        assertEquals(0, DeviceOwner.list(after).getAdapter().getItemCount());
    }

    /** The share screen of the camera's row. */
    private static Activity shareScreen(Activity main) {
        DeviceOwner.row(main, GARDEN).findViewById(R.id.ll_shareDevice).performClick();
        return Screens.followNext();
    }

    /** Logs out on the Me tab and logs in as the account; its main screen. */
    private static Activity logInAs(Activity main, String account, String pwd) {
        DeviceOwner.tab(main, 4);
        Screens.click(main, R.id.tv_logout);
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> "com.sybelio.monitor.login.LoginActivity2".equals(Screens.nextStartedClass()), 10000);
        Activity login = Screens.followNext();
        Screens.type(login, R.id.edit_phoneOrEmail, account);
        Screens.type(login, R.id.edit_loginPassword, pwd);
        Screens.click(login, R.id.tv_accountLogin);
        CloudStandIn.idleUntil(() -> "com.sybelio.monitor.ui.activity.MainActivity".equals(Screens.nextStartedClass())
                && UserManager.getInstance(App.context).getUserEntity() != null
                && account.equals(UserManager.getInstance(App.context).getUserEntity().getUserAccount()), 10000);
        Activity next = Screens.followNext();
        CloudStandIn.idleUntil(() -> DeviceOwner.list(next).getAdapter() != null, 10000);
        return next;
    }

    /** The scan button of the empty Devices tab; the phone's camera shows the scanner the code. */
    private static void scan(Activity main, Bitmap code) throws ReflectiveOperationException {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(main, R.id.iv_addNew);
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewQrCodeActivity scanner = Robolectric.buildActivity(NewQrCodeActivity.class, intent).setup().get();
        Field f = com.pritarel.camerascan.CameraScan.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scanner.getCameraScan());
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(QrCodeDecodeTest.frame(code, size.width, size.height));
        CloudStandIn.idleUntil(scanner::isFinishing, 5000);
        shadowOf(main).receiveResult(intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        CloudStandIn.settle();
    }
}
