package com.sybelio.monitor.push;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.MqttBroker;
import com.sybelio.monitor.testing.Screens;

import com.hihonor.push.sdk.HonorPushDataMsg;
import com.sybelio.monitor.push.honorPush.MyHonorMsgService;
import com.sybelio.monitor.push.oppoPush.NotificationMonitorService;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;


import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D7 and D8: the alarm history of the Alarms tab against the cloud stand-in; an alarm published to
 * the broker (mosquitto) reaching the alarm page with its picture; the phone makers' push channels.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
    static final String PHONE = "13800003333";
    static final String PWD = "goodpass123";
    static final String HALL = "ALARMUID000000000001";
    static final String DOOR = "ALARMUID000000000002";
    static final int MOVE = 0x100, VOICE = 0x200;

    private CloudServer server;
    private Application app;

    @Before
    public void setUp() {
        server = CloudStandIn.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // the alarm page rings: the host's player knows every sound as 30 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    /** The start, logged in, with the account's cameras on the Devices tab (pulled down to refresh). */
    private Activity loggedInMain(String... devices) {
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        for (String uid : devices) {
            server.addDevice(PHONE, uid, uid.equals(HALL) ? "Hall" : "Door", "pwd");
        }
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
        CloudStandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == devices.length, 10000);
        return main;
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the top-bar button showing this text (its taps are throttled to one a second). */
    private static void tap(Activity a, String text) throws InterruptedException {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, v);
        Thread.sleep(1100);
        v.performClick();
        CloudStandIn.settle();
    }

    private static void pick(int row) {
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        CloudStandIn.settle();
    }

    private static int rows(Activity main) {
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView_alarm);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void d7_alarmsTabListsTheAlarmsFiltersThemAndDeletesThem() throws Exception {
        long now = System.currentTimeMillis();
        Activity main = loggedInMain(HALL, DOOR);
        server.addAlarm(HALL, MOVE, now - 60_000, "hall.jpg");
        server.addAlarm(HALL, VOICE, now - 120_000, null);
        server.addAlarm(DOOR, MOVE, now - 180_000, null);

        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(3).performClick();
        CloudStandIn.idleUntil(() -> Screens.view(main, R.id.recyclerView_alarm) != null && rows(main) == 3, 10000);

        String[] choice = main.getResources().getStringArray(R.array.choice);
        tap(main, choice[3]);
        // the filter's date picker opens at today: its year, month and day wheels
        Screens.click(main, R.id.rl_startTimeSelect);
        android.app.Dialog picker = Screens.lastDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        String shown = "";
        for (int i = 0; i < 3; i++) shown += ((android.widget.NumberPicker) wheels.getChildAt(i)).getValue() + "-";
        assertEquals(new java.text.SimpleDateFormat("yyyy-M-d-").format(new java.util.Date()), shown);
        picker.dismiss();
        Screens.click(main, R.id.rl_typeSelect);
        pick(1);
        CloudStandIn.idleUntil(() -> rows(main) == 1, 10000);
        tap(main, choice[2]);
        CloudStandIn.idleUntil(() -> rows(main) == 3, 10000);

        tap(main, choice[3]);
        Screens.click(main, R.id.rl_deviceSelect);
        pick(rowOf(DOOR));
        CloudStandIn.idleUntil(() -> rows(main) == 1, 10000);
        tap(main, choice[2]);
        CloudStandIn.idleUntil(() -> rows(main) == 3, 10000);

        tap(main, choice[0]);
        tap(main, choice[1]);
        Thread.sleep(1100);
        trashButton(Screens.view(main, R.id.topbar)).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> rows(main) == 0, 10000);
        assertTrue(Screens.view(main, R.id.rl_emptyStatus).isShown());
    }

    /** The row of the device popup that shows this device. */
    private static int rowOf(String uid) {
        android.widget.ListAdapter adapter = ((ListView) shadowOf((Application) RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (uid.equals(((DeviceEntity) adapter.getItem(i)).getDeviceUid())) return i;
        }
        throw new AssertionError("no row for " + uid);
    }

    /** The top bar's trash button: its last image button shown while rows are selected. */
    private static View trashButton(View root) {
        View found = root instanceof android.widget.ImageButton && root.isShown() ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = trashButton(((ViewGroup) root).getChildAt(i));
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** A plain picture as a camera uploads it (PNG bytes). */
    static byte[] picture() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void d8_anAlarmPublishedToTheBrokerOpensTheAlarmPageWithItsPicture() throws Exception {
        MqttBroker.start();
        MqttBroker.bindPahoService(app);
        loggedInMain(HALL);
        server.putFile("hall.jpg", picture());
        // MainActivity started the push service; Android would create it.
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !MqttPushService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        assertNotNull("push service started", start);
        Robolectric.buildService(MqttPushService.class, start).create().startCommand(0, 1);

        String alarm = "{\"deviceUid\":\"" + HALL + "\",\"type\":256,\"timeStamp\":" + System.currentTimeMillis() / 1000
                + ",\"imageName\":\"hall.jpg\",\"imageUrl\":\"" + server.url() + "/files/hall.jpg\",\"deviceName\":\"Hall\"}";
        // published until the service has subscribed and the page opens
        long end = System.currentTimeMillis() + 15000;
        while (!MessageHandler.ALARM_ACTIVITY.equals(Screens.nextStartedClass()) && System.currentTimeMillis() < end) {
            if (Screens.nextStartedClass() != null) shadowOf(app).getNextStartedActivity();
            MqttBroker.publish("app/" + PHONE + "/alarm", alarm);
            CloudStandIn.idleUntil(() -> true, 500);
            for (int i = 0; i < 10; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        Activity page = Screens.followNext();
        assertEquals(MessageHandler.ALARM_ACTIVITY, page.getClass().getName());
        assertTrue(((TextView) Screens.view(page, R.id.tvUid)).getText().toString().endsWith("Hall"));
        ImageView image = (ImageView) Screens.view(page, R.id.iv_alarmImage);
        CloudStandIn.idleUntil(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000);
    }

    private String startedAlarmUid() {
        Intent started = shadowOf(app).getNextStartedActivity();
        while (started != null && !MessageHandler.ALARM_ACTIVITY.equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedActivity();
        }
        return started == null ? null : ((com.sybelio.monitor.database.entity.AlarmEntity) started.getSerializableExtra("ALARM")).getDeviceUid();
    }

    @Test
    public void d8_thePhoneMakersPushOpensTheAlarmPageOfTheAccountLoggedIn() {
        loggedInMain(HALL);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened
        }
        String alarm = "{\"deviceUid\":\"" + HALL + "\",\"type\":\"256\",\"timeStamp\":\"1700000000\"}";

        // Xiaomi: a pass-through message for the account's alias, and one for another account
        MiPushMessageReceiver xiaomi = new MiPushMessageReceiver();
        xiaomi.onReceivePassThroughMessage(app, new MiPushMessage(null, "13900000000", alarm, 1));
        assertNull(startedAlarmUid());
        xiaomi.onReceivePassThroughMessage(app, new MiPushMessage(null, PHONE, alarm, 2));
        assertEquals(HALL, startedAlarmUid());

        // Honor: a data message
        Robolectric.setupService(MyHonorMsgService.class).onMessageReceived(new HonorPushDataMsg(3, alarm));
        assertEquals(HALL, startedAlarmUid());

        // OPPO: the app's own alarm notification, read back by the notification listener
        android.app.Notification shown = new androidx.core.app.NotificationCompat.Builder(app, "alarm")
                .setContentTitle("Hall 报警").setContentText(alarm).build();
        Robolectric.setupService(NotificationMonitorService.class).onNotificationPosted(new android.service.notification.StatusBarNotification(
                app.getPackageName(), app.getPackageName(), 4, null, 0, 0, 0, shown, android.os.Process.myUserHandle(), 0));
        assertEquals(HALL, startedAlarmUid());
    }

    @Test
    public void d7_d8_withoutAPictureUrlThePageFetchesThePictureFromTheCameraAndBothAlarmListsUseTheKeptCopy() throws Exception {
        Activity main = loggedInMain(HALL);
        long time = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        server.addAlarm(HALL, MOVE, time, null);
        String alarm = "{\"deviceUid\":\"" + HALL + "\",\"type\":256,\"timeStamp\":" + time / 1000 + ",\"imageName\":\"snap_1.jpg\"}";
        Robolectric.setupService(MyHonorMsgService.class).onMessageReceived(new HonorPushDataMsg(1, alarm));
        while (!MessageHandler.ALARM_ACTIVITY.equals(Screens.nextStartedClass())) {
            assertNotNull(shadowOf(app).getNextStartedActivity());
        }
        Activity page = Screens.followNext();
        // the page connects to the camera, keeps its picture and shows it
        ImageView image = (ImageView) Screens.view(page, R.id.iv_alarmImage);
        java.io.File kept = new java.io.File(MyConstans.DownloadPicturePath + HALL + "/snap_1.jpg");
        int size = com.pritarel.Camera.device(HALL).files.get("snap_1.jpg").length;
        CloudStandIn.idleUntil(() -> kept.length() == size, 10000);
        CloudStandIn.idleUntil(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 10000);
        Screens.click(page, R.id.iv_cancel);

        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(3).performClick();
        CloudStandIn.idleUntil(() -> Screens.view(main, R.id.recyclerView_alarm) != null && rows(main) == 1, 10000);
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView_alarm);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(com.sybelio.monitor.ui.activity.AlarmPictureActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(kept.getPath(), shown.getStringExtra("PATH"));
        // the camera has no cloud plan: the picture offers no jump to a cloud recording
        assertTrue(!Screens.view(Screens.open(shown.getComponent().getClassName(), shown), R.id.ll_gotoCloudRecord).isShown());

        // the older list of kept alarms (Me tab, alarms) shows it and deletes it with its picture
        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(4).performClick();
        CloudStandIn.settle();
        Screens.click(main, R.id.tv_alarm);
        Activity older = Screens.followNext();
        CloudStandIn.idleUntil(() -> rows(older) == 1, 10000);
        String[] choice = main.getResources().getStringArray(R.array.choice);
        withText(older.getWindow().getDecorView(), choice[0]).performClick();
        withText(older.getWindow().getDecorView(), choice[1]).performClick();
        trashButton(Screens.view(older, R.id.topbar)).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> !kept.exists() && rows(older) == 0, 10000);
    }

    @Test
    public void d7_inTheOlderListUntickingAllThenTickingOneDeletesThatOneAlone() throws Exception {
        Activity main = loggedInMain(HALL);
        // kept alarms, more than the list shows at once
        com.sybelio.monitor.greendao.AlarmEntityDao dao = com.sybelio.monitor.database.EntityManager.getInstance().getAlarmEntityDao();
        java.io.File folder = new java.io.File(MyConstans.DownloadPicturePath + HALL);
        assertTrue(folder.isDirectory() || folder.mkdirs());
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            java.io.File kept = new java.io.File(folder, "kept_" + i + ".jpg");
            java.nio.file.Files.write(kept.toPath(), picture());
            com.sybelio.monitor.database.entity.AlarmEntity alarm = new com.sybelio.monitor.database.entity.AlarmEntity();
            alarm.setUserAccount(PHONE);
            alarm.setDeviceUid(HALL);
            alarm.setDeviceName("Hall");
            alarm.setType(MOVE);
            alarm.setTimeStamp(now - i * 60_000L);
            alarm.setImageName(kept.getName());
            alarm.setLocalPicturePath(kept.getPath());
            dao.insert(alarm);
        }
        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(4).performClick();
        CloudStandIn.settle();
        Screens.click(main, R.id.tv_alarm);
        Activity older = Screens.followNext();
        CloudStandIn.idleUntil(() -> rows(older) == 12, 10000);
        String[] choice = main.getResources().getStringArray(R.array.choice);
        // select, select all, untick all, then tick the newest alarm alone and delete
        for (int i = 0; i < 3; i++) {
            withText(older.getWindow().getDecorView(), choice[i]).performClick();
            CloudStandIn.settle();
        }
        RecyclerView list = (RecyclerView) Screens.view(older, R.id.recyclerView_alarm);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbx_select).performClick();
        trashButton(Screens.view(older, R.id.topbar)).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), main.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> !new java.io.File(folder, "kept_0.jpg").exists(), 10000);
        CloudStandIn.settle();
        assertEquals(11, rows(older));
        assertTrue(new java.io.File(folder, "kept_11.jpg").exists());
    }
}
