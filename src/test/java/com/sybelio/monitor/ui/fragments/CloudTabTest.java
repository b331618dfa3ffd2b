package com.sybelio.monitor.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * D6: the Cloud tab shows the plan page of a camera without a plan; buying through Alipay and
 * WeChat Pay ends unpaid with nothing turned on; a camera the server gave a plan switches cloud
 * recording off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {
    static final String PORCH = "TESTUID0000000000021", GARDEN = "TESTUID0000000000022";
    static final String PAY_RESULT = "com.sybelio.monitor.deviceSettings.PaymentResultActivity";

    @Test
    public void d6_purchaseAnswersUnpaidAndCloudSwitchesWhereThereIsAPlan() throws Exception {
        Activity main = DeviceOwner.main(PORCH + "=porch", GARDEN + "=garden");
        CloudServer server = CloudServer.shared();
        server.grantCloudPlan(GARDEN, 7, 1, System.currentTimeMillis() + 7 * 86400000L);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(GARDEN).getDeviceEntity().getStorageTime() == 7, 10000);

        DeviceOwner.tab(main, 2);
        cloudRow(main, PORCH).performClick();
        Activity plans = Screens.followNext();
        assertEquals(2, plans.getIntent().getIntExtra("FLAG", -1));
        WebView page = DeviceOwner.shown(plans.getWindow().getDecorView(), WebView.class).get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("deviceUid=" + PORCH));

        // the page's pay link: Alipay answers unpaid, the result screen says so
        String order = "js://pay?recType=1&recTime=7&serviceLife=1&payPrice=10&payType=";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, order + "ALIPAY");
        CloudStandIn.idleUntil(() -> PAY_RESULT.equals(Screens.nextStartedClass()), 10000);
        Intent result = Screens.followNext().getIntent();
        assertFalse(result.getBooleanExtra("RESULT", true));
        // WeChat Pay: no WeChat on the phone, so no payment starts
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, order + "WXPAY");
        CloudStandIn.idleUntil(() -> plans.getString(R.string.PleaseInstallWechatFirstAndTryAgain).equals(Screens.lastToast()), 10000);
        assertFalse(Camera.device(PORCH).cloudOpen);

        // a camera with a plan opens the management screen: cloud recording off, then on again
        cloudRow(main, GARDEN).performClick();
        Activity manage = Screens.followNext();
        CheckBox cloud = (CheckBox) Screens.view(manage, R.id.cbx_isOpenCloud);
        assertTrue(cloud.isChecked());
        CloudStandIn.idleUntil(() -> Camera.device(GARDEN).cloudOpen, 5000);
        cloud.performClick();
        CloudStandIn.idleUntil(() -> !Camera.device(GARDEN).cloudOpen, 10000);
        assertEquals(manage.getString(R.string.modifySuccess), Screens.lastToast());
        cloud.performClick();
        CloudStandIn.idleUntil(() -> Camera.device(GARDEN).cloudOpen, 10000);
    }

    @Test
    public void d6_deleteCloudVideosOfToday() throws Exception {
        Activity main = DeviceOwner.main(GARDEN + "=garden");
        CloudServer server = CloudServer.shared();
        long now = System.currentTimeMillis(), lastWeek = now - 7 * 86400000L;
        server.grantCloudPlan(GARDEN, 7, 1, now + 7 * 86400000L);
        server.addCloudFile(GARDEN, lastWeek, 10, 0, "old.mp4", new byte[]{1});
        server.addCloudFile(GARDEN, now - 1000, 10, 0, "today.mp4", new byte[]{1});
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(GARDEN).getDeviceEntity().getStorageTime() == 7, 10000);

        // the management screen's clean-up: from this morning to now, as the screen proposes
        DeviceOwner.tab(main, 2);
        cloudRow(main, GARDEN).performClick();
        Activity manage = Screens.followNext();
        Screens.click(manage, R.id.rl_delCloud);
        CloudStandIn.settle();
        Screens.click(manage, R.id.tv_delvedio);
        assertTrue(Screens.clickText(Screens.lastDialog(), manage.getString(R.string.delete)));
        CloudStandIn.idleUntil(() -> manage.getString(R.string.delSuccess).equals(Screens.lastToast()), 10000);
        assertEquals(java.util.List.of(lastWeek), server.cloudFileTimes(GARDEN));
    }

    private static View cloudRow(Activity main, String uid) {
        return DeviceOwner.row((RecyclerView) Screens.view(main, R.id.recyclerView), uid);
    }
}
