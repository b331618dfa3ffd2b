package com.sybelio.monitor.push;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sybelio.monitor.R;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.net.NetModel;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;
import com.sybelio.monitor.ui.activity.AlarmPictureActivity;
import com.sybelio.monitor.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D7 and D8: the alarm history of the Alarms tab, and an alarm pushed to the phone. */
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
    }

    /** Until the start's login helper lands: logs in with the server's call and keeps the user as the login screen does. */
    private Activity loggedInMain(String... devices) {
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
        UserEntity user = new Gson().fromJson(data, UserEntity.class);
        EntityManager.getInstance().getUserEntityDao().insertOrReplace(user);
        UserManager.getInstance(app).setUserEntity(user);
        for (String uid : devices) {
            AtomicBoolean done = new AtomicBoolean();
            NetModel.getInstance().addDevice(uid, uid.equals(HALL) ? "Hall" : "Door", "admin", "301", "pwd", "1.1.4", new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                }

                @Override
                public void onFinish() {
                    done.set(true);
                }
            });
            CloudStandIn.idleUntil(done::get, 10000);
        }
        return Screens.open(MainActivity.class.getName(), null);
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
        server.putFile("hall.jpg", new byte[]{1});
        server.addAlarm(HALL, MOVE, now - 60_000, "hall.jpg");
        server.addAlarm(HALL, VOICE, now - 120_000, null);
        server.addAlarm(DOOR, MOVE, now - 180_000, null);

        ((ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(3).performClick();
        CloudStandIn.idleUntil(() -> Screens.view(main, R.id.recyclerView_alarm) != null && rows(main) == 3, 10000);

        String[] choice = main.getResources().getStringArray(R.array.choice);
        tap(main, choice[3]);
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

    /** The top bar's trash button: its image button shown while rows are selected. */
    private static View trashButton(View root) {
        if (root instanceof android.widget.ImageButton && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = trashButton(((ViewGroup) root).getChildAt(i));
                if (v != null) return v;
            }
        }
        return null;
    }
}
