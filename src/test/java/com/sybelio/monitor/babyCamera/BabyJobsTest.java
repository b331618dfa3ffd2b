package com.sybelio.monitor.babyCamera;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.av_module.WatchVideoJobsTest;
import com.sybelio.monitor.base.MyConstans;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import stubs.ShadowKHJMediaPlayer;
import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs V4 and V5 of shared/JOBS.md beyond WatchVideoJobsTest's: the baby monitor's events, time diary and its other setting pages. */
@RunWith(RobolectricTestRunner.class)
public class BabyJobsTest {
    static final String PHONE = "13800003333";
    static final String PWD = "goodpass123";
    static final String UID = "KHJ-BABY-0000001";

    @After
    public void tearDown() {
        // as a new process: no camera connected, no wrapper kept
        for (CameraWrapper w : CameraManager.getInstance().getCameras()) w.release();
        ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
        Camera.resetDevices();
    }

    /** Logs in, puts a baby camera on the account (with more server set-up) and opens it from the Devices tab's row. */
    static Activity openBabyMonitor(Consumer<CloudServer> setUp) {
        Activity live = WatchVideoJobsTest.openFromDevicesTab(UID, server -> {
            // a baby camera: privacy masking and mask detection
            Camera.device(UID).capability |= (1 << 26) | (1 << 29);
            setUp.accept(server);
        });
        assertEquals("com.sybelio.monitor.babyCamera.LiveVideoActivity", live.getClass().getName());
        return live;
    }

    static CloudServer server() {
        return WatchVideoJobsTest.server();
    }

    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The setting screen's page now on top. */
    static Fragment top(Activity settings) {
        List<Fragment> fragments = ((FragmentActivity) settings).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        throw new AssertionError("no page shown");
    }

    static View page(Activity settings) {
        return top(settings).getView();
    }

    /** Goes back a page once the page's pending answers have arrived. */
    static void back(Activity settings) {
        CloudStandIn.settle();
        settings.onBackPressed();
        CloudStandIn.settle();
    }

    /** Clicks the child view of the row at this position of the list. */
    static void clickInRow(RecyclerView list, int position, int childId) {
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(childId).performClick();
        CloudStandIn.settle();
    }

    /** Opens a page from the main setting list (which takes one tap a second). */
    static void openFromMainList(Activity settings, int rowId) {
        long due = System.currentTimeMillis() + 1100;
        CloudStandIn.idleUntil(() -> System.currentTimeMillis() >= due, 2_000);
        Screens.click(settings, rowId);
    }

    /** A finger put down and lifted at this fraction of the bar's length, then the answers let in. */
    static void slide(SeekBar bar, float fraction) {
        release(bar, fraction);
        CloudStandIn.settle();
    }

    /** A finger put down and lifted at this fraction of the bar's length. */
    static void release(SeekBar bar, float fraction) {
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void v4_timeDiaryFromTheLiveViewPlaysAnEntryAndDeletesIt() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        long today = day.getTimeInMillis();
        int[] newest = new int[1];
        Activity live = openBabyMonitor(server -> {
            server.addDiaryEntry(UID, today, 1, "nap.jpg", "plain picture".getBytes());
            server.addDiaryEntry(UID, today + 60_000, 2, "smile.mp4", "plain video 1".getBytes());
            newest[0] = server.addDiaryEntry(UID, today + 120_000, 2, "giggle.mp4", "plain video 2".getBytes());
            server.addDiaryEntry(UID, today - 10 * 86_400_000L, 1, "crawl.jpg", "plain picture 2".getBytes());
        });
        // the live view's diary strip shows today's picture
        CloudStandIn.idleUntil(() -> Screens.view(live, R.id.timeDiaryBanner).getVisibility() == View.VISIBLE, 10_000);
        Screens.click(live, R.id.rl_timeDiary);
        Activity settings = Screens.followNext();

        // the diary: today's and ten days back; the time filter's preset (the last seven days) leaves
        // today's header, its picture row and its video row (two videos)
        RecyclerView days = page(settings).findViewById(R.id.recyclerView);
        CloudStandIn.idleUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 5, 10_000);
        Screens.click(settings, R.id.ll_timeFiltering);
        Screens.lastDialog().findViewById(R.id.tv_commit).performClick();
        CloudStandIn.idleUntil(() -> days.getAdapter().getItemCount() == 3, 10_000);
        clickInRow(days, 2, R.id.rl_parent);
        RecyclerView videos = page(settings).findViewById(R.id.recyclerView);
        assertEquals(2, videos.getAdapter().getItemCount());
        // the newest video opens and plays from the server
        clickInRow(videos, 0, R.id.iv_image);
        View entry = page(settings);
        entry.findViewById(R.id.img_videoTag).performClick();
        CloudStandIn.settle();
        Object player = ReflectionHelpers.getField(top(settings), "khjMediaPlayer");
        assertTrue(((ShadowKHJMediaPlayer) Shadow.extract(player)).url().endsWith("/files/giggle.mp4"));

        // back on the entry, download it (the server's file), then delete it: gone on the server and from the list of videos
        back(settings);
        org.robolectric.Shadows.shadowOf(settings.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        page(settings).findViewById(R.id.iv_download).performClick();
        File[] saved = new File[1];
        CloudStandIn.idleUntil(() -> {
            File[] all = new File(MyConstans.BabyTimeDiaryImage).listFiles((dir, name) -> name.endsWith("giggle.mp4"));
            saved[0] = all == null || all.length == 0 ? null : all[0];
            return saved[0] != null && saved[0].length() == "plain video 2".length();
        }, 5_000);
        assertEquals("plain video 2", new String(java.nio.file.Files.readAllBytes(saved[0].toPath())));
        page(settings).findViewById(R.id.iv_delete).performClick();
        Screens.clickText(Screens.lastDialog(), settings.getString(R.string.commit));
        CloudStandIn.idleUntil(() -> !server().diaryIds(UID).contains(newest[0]), 5_000);
        assertEquals(3, server().diaryIds(UID).size());
        CloudStandIn.idleUntil(() -> page(settings).findViewById(R.id.recyclerView) == videos, 5_000);
        assertEquals(1, videos.getAdapter().getItemCount());
    }

    @Test
    public void v4_aDiaryVideoPlayingOnAfterTheAppReturnsShowsItAndPausesOnTheNextTap() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        Activity live = openBabyMonitor(server -> server.addDiaryEntry(UID, day.getTimeInMillis(), 2, "smile.mp4", "plain video".getBytes()));
        CloudStandIn.settle();
        Screens.click(live, R.id.rl_timeDiary);
        ActivityController<? extends Activity> diary = Robolectric.buildActivity(Class.forName(Screens.nextStartedClass()).asSubclass(Activity.class),
                org.robolectric.Shadows.shadowOf(live).getNextStartedActivity()).setup();
        Activity settings = diary.get();
        RecyclerView days = page(settings).findViewById(R.id.recyclerView);
        CloudStandIn.idleUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 2, 10_000);
        clickInRow(days, 1, R.id.rl_parent);
        page(settings).findViewById(R.id.img_videoTag).performClick();
        CloudStandIn.settle();
        View playSwitch = page(settings).findViewById(R.id.img_videoSwitch);
        CloudStandIn.idleUntil(() -> ReflectionHelpers.getField(top(settings), "isReady"), 5_000);
        // the app sent to the background and brought back: the video plays on, and the switch says so
        diary.pause().stop().restart().resume();
        assertFalse(playSwitch.isSelected());
        playSwitch.performClick();
        CloudStandIn.settle();
        assertTrue(playSwitch.isSelected());
    }

    @Test
    public void v4_theDiaryStripStartsOnTheFirstPictureAndStopsTurningOnceOffTheScreen() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        Activity live = openBabyMonitor(server -> {
            for (int i = 0; i < 3; i++) server.addDiaryEntry(UID, day.getTimeInMillis() + i * 60_000L, 1, "pic" + i + ".jpg", "plain picture".getBytes());
        });
        View banner = Screens.view(live, R.id.timeDiaryBanner);
        CloudStandIn.idleUntil(() -> banner.getVisibility() == View.VISIBLE, 10_000);
        androidx.viewpager.widget.ViewPager pager = banner.findViewById(R.id.banner_view_pager);
        // page 0 is the copy of the last picture
        assertEquals(1, pager.getCurrentItem());
        // taken off the screen, it no longer turns every 5 seconds
        ((android.view.ViewGroup) banner.getParent()).removeView(banner);
        CloudStandIn.settle();
        CloudStandIn.settle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void v4_eventsShowTheLatestAlarmAndTheCloudClipsEvent() throws Exception {
        long now = System.currentTimeMillis();
        Activity live = openBabyMonitor(server -> {
            server.addAlarm(UID, 1, now - 120_000, null);
            server.addAlarm(UID, 4, now - 60_000, null);
            server.grantCloudPlan(UID, 7, 0, now + 30 * 86_400_000L);
            server.addCloudFile(UID, now - 15 * 60_000L, 1800, 0x400, "cry.mov", "crying clip".getBytes());
        });
        // the replay label names the camera's latest alarm: crying
        CloudStandIn.idleUntil(() -> live.getString(R.string.cry).contentEquals(((android.widget.TextView) Screens.view(live, R.id.tv_replay1)).getText()), 10_000);

        // the cloud clip of a crying event lights the crying icon while it plays
        Screens.click(live, R.id.rl_playBack);
        CloudStandIn.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(live, "timeSlots")).isEmpty(), 10_000);
        WatchVideoJobsTest.dragRuler(live);
        CloudStandIn.idleUntil(() -> {
            Object player = ReflectionHelpers.getField(live, "khjMediaPlayer");
            return player != null && String.valueOf(((ShadowKHJMediaPlayer) Shadow.extract(player)).url()).contains("/cry.mov");
        }, 10_000);
        CloudStandIn.idleUntil(() -> Screens.view(live, R.id.iv_cryEvent).isSelected(), 10_000);
        assertFalse(Screens.view(live, R.id.iv_frameEvent).isSelected());
        // a tap on it names the event in a bubble
        Screens.click(live, R.id.iv_cryEvent);
        android.widget.PopupWindow bubble = ReflectionHelpers.getField(com.sybelio.monitor.ui.views.bubble.BubbleUtils.getInstance(), "bubblePopupWindow");
        assertTrue(bubble.isShowing());
        assertTrue(Screens.showsText(bubble.getContentView(), live.getString(R.string.CryingDetection)));
    }

    @Test
    public void v5_babySettingPagesChangeTheCameraAndItsNotifications() throws Exception {
        // the camera's fence and privacy mask areas
        String area = "[{\"topPointX\":20,\"topPointY\":20,\"bottomPointX\":70,\"bottomPointY\":70}]";
        Activity live = openBabyMonitor(server -> {
            try {
                Camera.device(UID).properties.put("areaAlarm", new org.json.JSONObject("{\"enable\":true,\"in\":true,\"out\":false,\"alarmType\":1,\"areaValue\":" + area + "}"));
                Camera.device(UID).properties.put("privacyArea", new org.json.JSONObject("{\"switch\":true,\"areaValue\":" + area + "}"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        });
        Camera.Device cam = Camera.device(UID);
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(UID).getStatus() == 0, 10_000);
        ((View) ReflectionHelpers.getField(live, "btnSetting")).performClick();
        CloudStandIn.settle();
        Activity settings = Screens.followNext();

        // name: the camera's alias
        openFromMainList(settings, R.id.rl_deviceName);
        ((android.widget.EditText) page(settings).findViewById(R.id.et_deviceName)).setText("crib");
        page(settings).findViewById(R.id.tv_commit).performClick();
        CloudStandIn.idleUntil(() -> "crib".equals(cam.alias), 5_000);
        back(settings);

        // volume and microphone gain: the sliders as released
        openFromMainList(settings, R.id.rl_timeZoneAndVolume);
        View volumePage = page(settings);
        SeekBar volume = volumePage.findViewById(R.id.volume_seekBar), gain = volumePage.findViewById(R.id.gain_seekBar);
        CloudStandIn.idleUntil(() -> volume.getProgress() == 50, 5_000);
        slide(volume, 0.8f);
        CloudStandIn.idleUntil(() -> cam.deviceVolume == volume.getProgress() && volume.getProgress() > 60, 5_000);
        slide(gain, 0.2f);
        CloudStandIn.idleUntil(() -> cam.micGain == gain.getProgress() && gain.getProgress() < 40, 5_000);
        back(settings);

        // screen: turned upside down
        openFromMainList(settings, R.id.rl_screenSettings);
        CloudStandIn.idleUntil(() -> page(settings).findViewById(R.id.qmloading_reverse).getVisibility() == View.GONE, 5_000);
        page(settings).findViewById(R.id.cbx_reverseScreen).performClick();
        CloudStandIn.idleUntil(() -> cam.flipping, 5_000);
        back(settings);

        // recording: the first quality of the sheet is the camera's highest (3)
        openFromMainList(settings, R.id.rl_recordVideoSetting);
        page(settings).findViewById(R.id.rl_videoQuality).performClick();
        CloudStandIn.settle();
        Screens.clickText(Screens.lastDialog(), settings.getResources().getStringArray(R.array.babyVideoRecordQuality)[0]);
        CloudStandIn.idleUntil(() -> cam.recordVideoQuality == 3, 5_000);
        back(settings);

        // notifications: pushed in the daytime only, at most every five minutes (kept by the server)
        openFromMainList(settings, R.id.rl_notificationManager);
        page(settings).findViewById(R.id.rl_PushTimePeriod).performClick();
        CloudStandIn.settle();
        page(settings).findViewById(R.id.cbx_onlyWhiteDay).performClick();
        CloudStandIn.idleUntil(() -> server().alarmTimeRange(UID, PHONE).startsWith("08:00-20:00,"), 5_000);
        back(settings);
        page(settings).findViewById(R.id.rl_AlarmInterval).performClick();
        CloudStandIn.settle();
        Screens.clickText(Screens.lastDialog(), 5 + settings.getString(R.string.minute));
        CloudStandIn.idleUntil(() -> server().alarmTimeRange(UID, PHONE).equals("08:00-20:00,5"), 5_000);
        back(settings);

        // the sleep care mode's soothing music: another track
        openFromMainList(settings, R.id.rl_careMode);
        View careMode = page(settings);
        careMode.findViewById(R.id.rl_cryingAndComforting).performClick();
        CloudStandIn.settle();
        page(settings).findViewById(R.id.rl_soothingMusic).performClick();
        CloudStandIn.settle();
        RecyclerView tracks = page(settings).findViewById(R.id.RecyclerMusic);
        CloudStandIn.idleUntil(() -> tracks.getAdapter().getItemCount() == 3, 5_000);
        clickInRow(tracks, 1, R.id.rl_musicParent);
        CloudStandIn.idleUntil(() -> "rain".equals(((org.json.JSONObject) cam.properties.get("soothingMusic")).optString("musicName")), 5_000);
        back(settings);
        back(settings);

        // its virtual fence: alarms on someone leaving too
        careMode.findViewById(R.id.rl_virtualFence).performClick();
        CloudStandIn.settle();
        page(settings).findViewById(R.id.rl_virtualFenceArea).performClick();
        CloudStandIn.settle();
        View fencePage = page(settings);
        CloudStandIn.idleUntil(() -> fencePage.findViewById(R.id.qmloading_someoneHasLeft).getVisibility() == View.GONE, 5_000);
        fencePage.findViewById(R.id.cbx_someoneHasLeft).performClick();
        CloudStandIn.idleUntil(() -> ((org.json.JSONObject) cam.properties.get("areaAlarm")).optBoolean("out"), 5_000);
        back(settings);
        back(settings);

        // its privacy mask: the area dragged right and down, then saved
        careMode.findViewById(R.id.rl_privacyMasking).performClick();
        CloudStandIn.settle();
        dragTheMaskAndSave(settings);
        CloudStandIn.idleUntil(() -> maskLeft(cam) > 20, 5_000);
    }

    @Test
    public void v5_carePageReadsTheCamerasFenceAndSetsItsOtherRows() {
        Activity settings = settingsOf(openBabyMonitor(server -> {
        }));
        openFromMainList(settings, R.id.rl_careMode);
        View careMode = page(settings);
        // the sleep mode's rows as a new camera holds them: crying and soothing on, the rest off
        String on = settings.getString(R.string.OpenedStr), off = settings.getString(R.string.Closed);
        CloudStandIn.idleUntil(() -> on.contentEquals(((android.widget.TextView) careMode.findViewById(R.id.tv_CryingAndComfortingStatus)).getText()), 5_000);
        assertEquals(off, ((android.widget.TextView) careMode.findViewById(R.id.tv_virtualFenceStatus)).getText().toString());
        assertEquals(off, ((android.widget.TextView) careMode.findViewById(R.id.tv_maskFaceDetectionStatus)).getText().toString());
        assertEquals(off, ((android.widget.TextView) careMode.findViewById(R.id.tv_privacyMaskingStatus)).getText().toString());
    }

    @Test
    public void v5_cryingPushesOffLeaveTheOtherAlarmTypesOn() {
        Activity settings = settingsOf(openBabyMonitor(server -> {
        }));
        org.robolectric.Shadows.shadowOf(settings.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        openFromMainList(settings, R.id.rl_notificationManager);
        android.widget.CheckBox crying = page(settings).findViewById(R.id.cbx_CryingDetection);
        CloudStandIn.idleUntil(crying::isChecked, 5_000);
        crying.performClick();
        CloudStandIn.idleUntil(() -> settings.getString(R.string.modifySuccess).equals(Screens.lastToast()), 5_000);
        back(settings);
        // opened again, the page reads the account's alarm types back from the server
        openFromMainList(settings, R.id.rl_notificationManager);
        View again = page(settings);
        CloudStandIn.idleUntil(() -> ((android.widget.CheckBox) again.findViewById(R.id.cbx_SoundDetection)).isChecked(), 5_000);
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.cbx_ChangesInTheScreen)).isChecked());
        assertFalse(((android.widget.CheckBox) again.findViewById(R.id.cbx_CryingDetection)).isChecked());
    }

    @Test
    public void v5_aGainAnsweredAfterTheVolumePageIsClosedIsDropped() {
        Activity settings = settingsOf(openBabyMonitor(server -> {
        }));
        openFromMainList(settings, R.id.rl_timeZoneAndVolume);
        SeekBar volume = page(settings).findViewById(R.id.volume_seekBar), gain = page(settings).findViewById(R.id.gain_seekBar);
        CloudStandIn.idleUntil(() -> volume.getProgress() == 50, 5_000);
        // the gain set, and the page closed before the camera's answer arrives (an app's crash is the thread's uncaught exception)
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            release(gain, 0.2f);
            settings.onBackPressed();
            ((FragmentActivity) settings).getSupportFragmentManager().executePendingTransactions();
            CloudStandIn.idleUntil(() -> Camera.device(UID).micGain == gain.getProgress(), 5_000);
            CloudStandIn.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(null, crash[0]);
    }

    /** The baby monitor's settings, from its settings button once the camera is connected. */
    static Activity settingsOf(Activity live) {
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(UID).getStatus() == 0, 10_000);
        ((View) ReflectionHelpers.getField(live, "btnSetting")).performClick();
        CloudStandIn.settle();
        return Screens.followNext();
    }

    /** The left edge (percent) of the camera's privacy mask area. */
    static double maskLeft(Camera.Device cam) {
        try {
            Object first = ((org.json.JSONObject) cam.properties.get("privacyArea")).getJSONArray("areaValue").get(0);
            return new org.json.JSONObject(first.toString()).getDouble("topPointX");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void v5_aPickedCustomPushPeriodIsSentAgainAfterAPreset() {
        Activity settings = settingsOf(openBabyMonitor(server -> {
        }));
        openFromMainList(settings, R.id.rl_notificationManager);
        page(settings).findViewById(R.id.rl_PushTimePeriod).performClick();
        CloudStandIn.settle();
        // no period kept yet: the custom row opens the period page, both times are picked and saved
        page(settings).findViewById(R.id.rl_CustomizePushTime).performClick();
        CloudStandIn.settle();
        page(settings).findViewById(R.id.rl_closeTime).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), "OK"));
        page(settings).findViewById(R.id.rl_openTime).performClick();
        assertTrue(Screens.clickText(Screens.lastDialog(), "OK"));
        page(settings).findViewById(R.id.btn_delete).performClick();
        CloudStandIn.idleUntil(() -> !server().alarmTimeRange(UID, PHONE).isEmpty(), 5_000);
        String picked = server().alarmTimeRange(UID, PHONE);
        back(settings);
        // all day, then the custom box again: the picked period goes back to the server
        page(settings).findViewById(R.id.cbx_allDay).performClick();
        CloudStandIn.idleUntil(() -> server().alarmTimeRange(UID, PHONE).startsWith("00:00-24:00,"), 5_000);
        page(settings).findViewById(R.id.cbx_customTimeDetection).performClick();
        CloudStandIn.idleUntil(() -> picked.equals(server().alarmTimeRange(UID, PHONE)), 5_000);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "de-rDE")
    public void v5_thePrivacyMaskIsSavedOnAPhoneInGerman() {
        String area = "[{\"topPointX\":20,\"topPointY\":20,\"bottomPointX\":70,\"bottomPointY\":70}]";
        Activity settings = settingsOf(openBabyMonitor(server -> {
            try {
                Camera.device(UID).properties.put("privacyArea", new org.json.JSONObject("{\"switch\":true,\"areaValue\":" + area + "}"));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }));
        openFromMainList(settings, R.id.rl_careMode);
        page(settings).findViewById(R.id.rl_privacyMasking).performClick();
        CloudStandIn.settle();
        // the area dragged right and down, then saved
        dragTheMaskAndSave(settings);
        CloudStandIn.idleUntil(() -> maskLeft(Camera.device(UID)) > 20, 5_000);
    }

    /** Opens the privacy mask's area page, drags its area right and down, then saves. */
    private static void dragTheMaskAndSave(Activity settings) {
        page(settings).findViewById(R.id.rl_privacyFenceArea).performClick();
        CloudStandIn.settle();
        Fragment mask = top(settings);
        CloudStandIn.idleUntil(() -> !((List<?>) ReflectionHelpers.getField(mask, "dragScaleViews")).isEmpty(), 5_000);
        View box = (View) ((List<?>) ReflectionHelpers.getField(mask, "dragScaleViews")).get(0);
        float x = box.getWidth() / 2f, y = box.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        CloudStandIn.settle();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        ((View) ReflectionHelpers.getField(mask, "topBtnCorrect")).performClick();
    }
}
