package com.sybelio.monitor.av_module;

import android.app.Activity;

import com.pritarel.Aes;
import com.pritarel.Camera;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.Accounts;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.Screens;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.monitor.base.MyConstans;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.ShadowGlVideoDecodec2;
import stubs.ShadowKHJMediaPlayer;
import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs V1 to V5 of shared/JOBS.md from the Devices tab: watching a camera, its SD-card and cloud recordings (and an alarm's clip, from the Alarms tab), a video call, a baby monitor and its settings; and the purchase gates on video. */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoJobsTest {
    static final String WATCH = "com.sybelio.monitor.av_module.WatchVideoActivity";
    static final String PHONE = "13800003333";
    static final String PWD = "goodpass123";
    static final String UID = "KHJ-WATCH-000001";

    @After
    public void tearDown() {
        // a new process: no camera connected, no wrapper kept
        for (CameraWrapper w : CameraManager.getInstance().getCameras()) w.release();
        ReflectionHelpers.setStaticField(CameraManager.class, "instance", null);
        Camera.resetDevices();
    }

    /** Logs in, puts a camera on the account and opens it from the Devices tab's row. */
    static Activity openFromDevicesTab(String uid) {
        return openFromDevicesTab(uid, server -> {
        });
    }

    /** The same, with more set-up of the server's side of the camera (plans, clips) before the list loads. */
    public static Activity openFromDevicesTab(String uid, java.util.function.Consumer<CloudServer> setUp) {
        Activity main = devicesTab(uid, setUp);
        // a baby camera's row opens the baby monitor once the camera has told its capabilities
        int baby = (1 << 26) | (1 << 29);
        if ((Camera.device(uid).capability & baby) == baby) CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(uid) != null
                && CameraManager.getInstance().getCameraWrapper(uid).isBabyCamera(), 10_000);
        RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_pic).performClick();
        CloudStandIn.settle();
        return Screens.followNext();
    }

    /** Logs in and lists the camera on the Devices tab; returns the main screen. */
    static Activity devicesTab(String uid, java.util.function.Consumer<CloudServer> setUp) {
        Camera.resetDevices();
        Camera.device(uid).password = "secret1";
        // the shutter sound the snapshot plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.sybelio.monitor/" + R.raw.photoshutter),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        Activity main = Accounts.startLoggedIn(PHONE, PWD);
        server().addDevice(PHONE, uid, "porch", Aes.aesEncrypt("secret1"));
        setUp.accept(server());
        // pull to refresh
        ((SmartRefreshLayout) Screens.view(main, R.id.refreshLayout)).autoRefresh();
        CloudStandIn.idleUntil(() -> {
            RecyclerView list = (RecyclerView) Screens.view(main, R.id.recyclerView);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 10_000);
        return main;
    }

    public static CloudServer server() {
        try {
            return CloudServer.shared();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The files the screen wrote under the account's media folder, with this ending. */
    static List<File> media(String ending) {
        List<File> out = new ArrayList<>();
        File[] all = new File(MyConstans.KanHuJiaPath + PHONE).listFiles();
        if (all != null) for (File f : all) if (f.getName().endsWith(ending) && f.length() > 0) out.add(f);
        return out;
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        CloudStandIn.settle();
    }

    /** A short drag of the playback time ruler (a minute or so); the recording under it plays. */
    public static void dragRuler(Activity watch) {
        RecyclerView ruler = (RecyclerView) Screens.view(watch, R.id.rulerView);
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        for (int i = 1; i <= 6; i++) ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200 - i * 10, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 140, 10, 0));
    }

    /** Lays out a list that is not attached to a laid-out window (pop-ups, hidden panels). */
    static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 600, 800);
    }

    static View findType(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findType(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            root.performClick();
            CloudStandIn.settle();
            return;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) clickText(g.getChildAt(i), text);
        }
    }

    @Test
    public void v1_liveVideoSnapshotRecordListenTalkPtzPresetQuality() throws Exception {
        Activity watch = openFromDevicesTab(UID);
        assertEquals(WATCH, watch.getClass().getName());
        Camera.Device cam = Camera.device(UID);
        shadowOf(watch.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                "android.permission.MANAGE_EXTERNAL_STORAGE", Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // video: the decoder shows the camera's frames
        ShadowGlVideoDecodec2 decoder = Shadow.extract(ReflectionHelpers.getField(watch, "videoDecodec"));
        CloudStandIn.idleUntil(() -> decoder.frames() > 3, 10_000);
        assertEquals(cam.color, decoder.color());

        // snapshot writes a picture
        Screens.click(watch, R.id.iv_takePhoto);
        CloudStandIn.idleUntil(() -> !media(".jpg").isEmpty(), 10_000);

        // record writes a file
        Screens.click(watch, R.id.iv_recordVideo);
        CloudStandIn.idleUntil(() -> decoder.frames() > 60, 15_000);
        Screens.click(watch, R.id.iv_recordVideo);
        CloudStandIn.idleUntil(() -> !media(".mov").isEmpty() || !media(".mp4").isEmpty(), 10_000);

        // listen on, talk while held
        Screens.click(watch, R.id.iv_receiveAudio);
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(UID).getmCamera().isRecvAudioOn(), 5_000);
        View talk = Screens.view(watch, R.id.rl_Intercom);
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5);
        // a first press only warns of howling
        Screens.clickText(Screens.lastDialog(), watch.getString(R.string.getIt));
        touch(talk, MotionEvent.ACTION_DOWN, 5, 5);
        CloudStandIn.idleUntil(() -> cam.receivedTalkBytes > 0, 5_000);
        touch(talk, MotionEvent.ACTION_UP, 5, 5);

        // pan left on the direction pad
        View pad = Screens.view(watch, R.id.directionView);
        touch(pad, MotionEvent.ACTION_DOWN, 2, pad.getHeight() / 2f);
        touch(pad, MotionEvent.ACTION_UP, 2, pad.getHeight() / 2f);
        assertEquals(6, cam.lastPtz);

        // a preset added under a name is sent to the camera
        Screens.click(watch, R.id.iv_position);
        RecyclerView presets = (RecyclerView) Screens.view(watch, R.id.rv_position);
        layOut(presets);
        clickText(presets, watch.getString(R.string.addPreset));
        android.app.Dialog add = Screens.lastDialog();
        ((android.widget.EditText) findType(add.getWindow().getDecorView(), android.widget.EditText.class)).setText("door");
        Screens.clickText(add, watch.getString(R.string.commit));
        CloudStandIn.idleUntil(() -> cam.presets.contains("door"), 5_000);
        assertEquals(10, cam.lastPtz);

        // quality: the bubble list's first row is the highest
        Screens.click(watch, R.id.iv_dpi);
        RecyclerView rows = shadowOf(watch.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recyclerView);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CloudStandIn.idleUntil(() -> cam.videoQuality == 5, 5_000);
    }

    @Test
    public void v1_aCancelledPressOnTheDirectionPadTurnsNothing() {
        Activity watch = openFromDevicesTab(UID);
        Camera.Device cam = Camera.device(UID);
        View pad = Screens.view(watch, R.id.directionView);
        int before = cam.lastPtz;
        // a parent takes the gesture over before the finger is lifted
        pad.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, pad.getHeight() / 2f, 0));
        touch(pad, MotionEvent.ACTION_CANCEL, 2, pad.getHeight() / 2f);
        assertEquals(before, cam.lastPtz);
    }

    @Test
    public void v1_aMultiScreenTileWhoseVideoCameBackPollsNoMoreOnceClosed() {
        Activity main = devicesTab(UID, server -> {
        });
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof com.sybelio.monitor.ui.fragments.DevicesFragment) ((View) ReflectionHelpers.getField(f, "multyButton")).performClick();
        org.robolectric.android.controller.ActivityController<MultyScreenActivity> multi = org.robolectric.Robolectric.buildActivity(MultyScreenActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        Camera.Device cam = Camera.device(UID);
        CloudStandIn.idleUntil(() -> cam.sentVideoFrames > 10, 10_000);
        // the link drops and a tap on retry brings the video back
        CameraManager.getInstance().getCameraWrapper(UID).getmCamera().dropLink();
        CloudStandIn.idleUntil(() -> Screens.view(multi.get(), R.id.tv_retry).isShown(), 5_000);
        Screens.click(multi.get(), R.id.tv_retry);
        long seen = cam.sentVideoFrames;
        CloudStandIn.idleUntil(() -> cam.sentVideoFrames > seen + 10, 10_000);
        CloudStandIn.settle();
        // closed, the screen stops its video; nothing reconnects the camera for want of frames
        multi.pause().stop().destroy();
        int disconnects = java.util.Collections.frequency(new ArrayList<>(cam.commands), "disconnect");
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) CloudStandIn.settle();
        assertEquals(disconnects, java.util.Collections.frequency(new ArrayList<>(cam.commands), "disconnect"));
    }

    @Test
    public void v1_aMultiScreenClosedAtOnceReconnectsNoCameraLater() {
        Activity main = devicesTab(UID, server -> {
        });
        CameraWrapper wrapper = CameraManager.getInstance().getCameraWrapper(UID);
        CloudStandIn.idleUntil(() -> wrapper.getStatus() == 0, 10_000);
        // the link drops: the camera is connecting again when the screen opens
        wrapper.getmCamera().dropLink();
        CloudStandIn.idleUntil(() -> wrapper.getStatus() == 1, 5_000);
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof com.sybelio.monitor.ui.fragments.DevicesFragment) ((View) ReflectionHelpers.getField(f, "multyButton")).performClick();
        org.robolectric.Robolectric.buildActivity(MultyScreenActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().pause().stop().destroy();
        Camera.Device cam = Camera.device(UID);
        int disconnects = java.util.Collections.frequency(new ArrayList<>(cam.commands), "disconnect");
        // the tile's 5-second reconnect timer goes with it
        for (long end = System.currentTimeMillis() + 7_000; System.currentTimeMillis() < end; ) CloudStandIn.settle();
        assertEquals(disconnects, java.util.Collections.frequency(new ArrayList<>(cam.commands), "disconnect"));
    }

    @Test
    public void v2_withoutCloudPlanPlaybackOffersTheService() {
        Activity watch = openFromDevicesTab(UID);
        Screens.click(watch, R.id.iv_history);
        android.app.Dialog pay = Screens.lastDialog();
        assertTrue(pay.isShowing());
        assertTrue(Screens.showsText(pay.getWindow().getDecorView(), watch.getString(R.string.noCloudService)));
        Screens.clickText(pay, watch.getString(R.string.openService));
        assertEquals("com.sybelio.monitor.deviceSettings.DeviceSettingActivity", Screens.nextStartedClass());
        assertNull(ReflectionHelpers.getField(watch, "khjMediaPlayer") == null ? null
                : ((ShadowKHJMediaPlayer) Shadow.extract(ReflectionHelpers.getField(watch, "khjMediaPlayer"))).url());
    }

    @Test
    public void fourGCameraThatMustBeRechargedShowsNoVideo() {
        Activity watch = openFromDevicesTab(UID, server -> server.setDataCard(UID, "89860000000000000001", true));
        CloudStandIn.settle();
        android.app.Dialog buy = Screens.lastDialog();
        assertTrue(Screens.showsText(buy.getWindow().getDecorView(), watch.getString(R.string.requireShopFlow)));
        assertEquals(0, Camera.device(UID).sentVideoFrames);
        Screens.clickText(buy, watch.getString(R.string.commit));
        assertEquals("com.sybelio.monitor.ui.activity.ContainerActivity", Screens.nextStartedClass());
        assertTrue(watch.isFinishing());
    }

    @Test
    public void v2_cloudPlaybackPlaysTheClipUnderTheRulerAndDownloadsIt() throws Exception {
        long clip = System.currentTimeMillis() - 15 * 60_000L;
        Activity watch = openFromDevicesTab(UID, server -> {
            server.grantCloudPlan(UID, 7, 0, System.currentTimeMillis() + 30 * 86_400_000L);
            server.addCloudFile(UID, clip, 1800, 1, "clip1.mov", "plain clip".getBytes());
        });
        Screens.click(watch, R.id.iv_history);
        dragRuler(watch);
        awaitCloudClip(watch, "/clip1.mov", 5_000);

        // download: the talk button turns into the download button while a clip plays
        shadowOf(watch.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        CloudStandIn.idleUntil(() -> Screens.view(watch, R.id.iv_sendAudio).isEnabled(), 5_000);
        touch(Screens.view(watch, R.id.rl_Intercom), MotionEvent.ACTION_DOWN, 5, 5);
        Screens.click(watch, R.id.btn_download);
        CloudStandIn.idleUntil(() -> !media(".mov").isEmpty(), 10_000);
        assertEquals("plain clip", new String(java.nio.file.Files.readAllBytes(media(".mov").get(0).toPath())));
    }

    @Test
    public void v2_cloudPlaybackCachesTheNextClip() {
        long now = System.currentTimeMillis();
        Activity watch = openFromDevicesTab(UID, server -> {
            server.grantCloudPlan(UID, 7, 0, now + 30 * 86_400_000L);
            // the clip of now (under the ruler), and the one after it
            server.addCloudFile(UID, now - 15 * 60_000L, 1020, 1, "clip1.mov", "plain clip".getBytes());
            server.addCloudFile(UID, now + 2 * 60_000L, 300, 1, "clip2.mov", "next clip".getBytes());
        });
        Screens.click(watch, R.id.iv_history);
        dragRuler(watch);
        awaitCloudClip(watch, "/clip1.mov", 5_000);
        // while the clip under the ruler plays, the next one is fetched into the cloud cache
        File next = new File(MyConstans.KanHuJiaPrivatePath + PHONE + "/CloudCache/clip2.mov");
        CloudStandIn.idleUntil(() -> next.length() == "next clip".length(), 10_000);
    }

    /** Waits until the screen's cloud player plays the clip whose URL holds this name. */
    private static void awaitCloudClip(Activity watch, String name, long millis) {
        CloudStandIn.idleUntil(() -> {
            Object player = ReflectionHelpers.getField(watch, "khjMediaPlayer");
            return player != null && String.valueOf(((ShadowKHJMediaPlayer) Shadow.extract(player)).url()).contains(name);
        }, millis);
    }

    @Test
    public void v2_sdCardPlaybackPlaysTheRecordingUnderTheRuler() {
        long now = System.currentTimeMillis() / 1000;
        // the card holds one recording, today's last quarter hour (no other under the ruler)
        long start = Math.max(now - 900, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        Activity watch = openFromDevicesTab(UID, server -> {
            Camera.device(UID).recordings.clear();
            Camera.device(UID).recordings.put(start, new int[]{1800, 0x100});
        });
        ShadowGlVideoDecodec2 decoder = Shadow.extract(ReflectionHelpers.getField(watch, "videoDecodec"));
        CloudStandIn.idleUntil(() -> decoder.frames() > 3, 10_000);
        Screens.click(watch, R.id.rb_device);
        Screens.click(watch, R.id.iv_history);
        CloudStandIn.idleUntil(() -> !CameraManager.getInstance().getCameraWrapper(UID).getmCamera().isRecvVideoOn(), 5_000);
        long live = decoder.frames();
        dragRuler(watch);
        CloudStandIn.idleUntil(() -> decoder.frames() > live + 10, 10_000);
        // "Back live": the same button leaves playback, at speed 1 with its label
        Screens.click(watch, R.id.iv_history);
        assertEquals(watch.getResources().getStringArray(R.array.videoPlayBackSpeed)[3],
                ((android.widget.TextView) Screens.view(watch, R.id.tv_videoSpeed)).getText().toString());
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(UID).getmCamera().isRecvVideoOn(), 5_000);
    }

    @Test
    public void v2_anAlarmOfTheAlarmsTabJumpsToItsCloudClip() throws Exception {
        long alarm = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 36, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        Activity main = devicesTab(UID, server -> {
            server.grantCloudPlan(UID, 7, 0, System.currentTimeMillis() + 30 * 86_400_000L);
            server.addCloudFile(UID, alarm - 30_000, 600, 1, "alarmclip.mov", "alarm clip".getBytes());
            server.putFile("porch.jpg", png.toByteArray());
            server.addAlarm(UID, 0x100, alarm, "porch.jpg");
        });
        // the Alarms tab (it lists once the files permission is granted): the alarm's row opens its picture
        shadowOf(main.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        ((android.view.ViewGroup) Screens.view(main, R.id.alphaIndicator)).getChildAt(3).performClick();
        CloudStandIn.idleUntil(() -> {
            RecyclerView rows = (RecyclerView) Screens.view(main, R.id.recyclerView_alarm);
            return rows != null && rows.getAdapter().getItemCount() == 1;
        }, 10_000);
        RecyclerView rows = (RecyclerView) Screens.view(main, R.id.recyclerView_alarm);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CloudStandIn.settle();
        Activity picture = Screens.followNext();
        assertEquals("com.sybelio.monitor.ui.activity.AlarmPictureActivity", picture.getClass().getName());
        // once the picture shows, the jump to the recording is offered
        View jump = Screens.view(picture, R.id.ll_gotoCloudRecord);
        CloudStandIn.idleUntil(jump::hasOnClickListeners, 10_000);
        jump.performClick();
        CloudStandIn.settle();
        Activity watch = Screens.followNext();
        assertEquals(WATCH, watch.getClass().getName());
        awaitCloudClip(watch, "/alarmclip.mov", 10_000);
    }

    @Test
    public void v2_aRecordingOfTheSdCardListDownloadsToThePhone() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 600;
        Activity live = openFromDevicesTab(UID, server -> {
            Camera.device(UID).recordings.clear();
            Camera.device(UID).recordings.put(start, new int[]{60, 0x100});
        });
        shadowOf(live.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
        // the settings button of the top bar, then the card's recordings
        for (View b : com.sybelio.monitor.testing.DeviceOwner.shown(Screens.view(live, R.id.topbar), com.qmuiteam.qmui.alpha.QMUIAlphaImageButton.class)) {
            if (b.getId() != com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back) b.performClick();
        }
        CloudStandIn.settle();
        Activity settings = Screens.followNext();
        Thread.sleep(1100);
        Screens.click(settings, R.id.rl_media);
        CloudStandIn.idleUntil(() -> {
            RecyclerView rows = (RecyclerView) Screens.view(settings, R.id.recyclerView);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1;
        }, 10_000);
        RecyclerView rows = (RecyclerView) Screens.view(settings, R.id.recyclerView);
        layOut(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download).performClick();
        CloudStandIn.idleUntil(() -> settings.getString(R.string.savePath).equals(Screens.lastToast()), 10_000);
        String name = new java.text.SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", java.util.Locale.US).format(start * 1000);
        assertTrue(media(".mp4").stream().anyMatch(f -> f.getName().startsWith(name)));
    }

    @Test
    public void v4_babyMonitorShowsTheRoomReadings() throws Exception {
        org.json.JSONObject room = new org.json.JSONObject("{\"temperature\":27,\"humidity\":51}");
        Activity live = openFromDevicesTab(UID, server -> {
            Camera.Device cam = Camera.device(UID);
            // a baby camera: privacy masking and mask detection
            cam.capability |= (1 << 26) | (1 << 29);
            cam.properties.put("temperature-humidity", room);
        });
        assertEquals("com.sybelio.monitor.babyCamera.LiveVideoActivity", live.getClass().getName());
        CloudStandIn.idleUntil(() -> ((android.widget.TextView) Screens.view(live, R.id.tv_curIndoorTemperature)).getText().toString().startsWith("27"), 10_000);
    }

    @Test
    public void v4_babyMonitorSwitchesTheNightLampAndPlaysSoothingMusic() throws Exception {
        Activity live = openFromDevicesTab(UID, server -> Camera.device(UID).capability |= (1 << 26) | (1 << 29));
        Camera.Device cam = Camera.device(UID);
        CloudStandIn.idleUntil(() -> ReflectionHelpers.getField(live, "curPlayMusicBean") != null, 10_000);
        Screens.click(live, R.id.iv_nightLight);
        CloudStandIn.idleUntil(() -> Boolean.TRUE.equals(cam.properties.get("nightLampSwitch")), 5_000);
        Screens.click(live, R.id.img_playControl);
        CloudStandIn.idleUntil(() -> ((org.json.JSONObject) cam.properties.get("playSoothingMusic")).optInt("play") == 1, 5_000);
        assertEquals("lullaby", ((org.json.JSONObject) cam.properties.get("playSoothingMusic")).optString("musicName"));
    }

    @Test
    public void v5_babySettingsSwitchTheCareModeAndCryDetection() throws Exception {
        String area = "[{\"topPointX\":20,\"topPointY\":20,\"bottomPointX\":70,\"bottomPointY\":70}]";
        org.json.JSONObject fence = new org.json.JSONObject("{\"enable\":false,\"in\":true,\"out\":false,\"alarmType\":1,\"areaValue\":" + area + "}");
        org.json.JSONObject mask = new org.json.JSONObject("{\"switch\":false,\"areaValue\":" + area + "}");
        Activity live = openFromDevicesTab(UID, server -> {
            Camera.device(UID).capability |= (1 << 26) | (1 << 29);
            // the camera's fence and privacy mask areas
            Camera.device(UID).properties.put("areaAlarm", fence);
            Camera.device(UID).properties.put("privacyArea", mask);
        });
        Camera.Device cam = Camera.device(UID);
        CloudStandIn.idleUntil(() -> CameraManager.getInstance().getCameraWrapper(UID).getStatus() == 0, 10_000);
        ((View) ReflectionHelpers.getField(live, "btnSetting")).performClick();
        CloudStandIn.settle();
        Activity settings = Screens.followNext();
        assertEquals("com.sybelio.monitor.babyCamera.setting.BabySettingActivity", settings.getClass().getName());
        Screens.click(settings, R.id.rl_careMode);
        Screens.click(settings, R.id.rl_liveRoomCareMode);
        Screens.click(settings, R.id.tv_switchToThisMode);
        CloudStandIn.idleUntil(() -> ((org.json.JSONObject) cam.properties.get("cacheData")).optInt("careModel") == 2, 5_000);
        // the new mode's crying and comforting page: cry detection off
        Screens.click(settings, R.id.rl_cryingAndComforting);
        CloudStandIn.idleUntil(() -> Screens.view(settings, R.id.qmloading_cryingAndComforting).getVisibility() == View.GONE, 5_000);
        Screens.click(settings, R.id.cbx_cryingAndComforting);
        CloudStandIn.idleUntil(() -> !((org.json.JSONObject) cam.properties.get("cryDetect2")).optBoolean("switch"), 5_000);
    }

    @Test
    public void v3_videoCallConnectsShowsTheCameraAndSwitchesTalk() throws Exception {
        Activity watch = openFromDevicesTab(UID);
        shadowOf(watch.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CloudStandIn.idleUntil(() -> Screens.view(watch, R.id.rl_videoCall).getVisibility() == View.VISIBLE, 10_000);
        Screens.click(watch, R.id.rl_videoCall);
        Activity call = Screens.followNext();
        assertEquals("com.sybelio.monitor.av_module.VideoCallActivity", call.getClass().getName());
        // the camera answers the call
        CloudStandIn.idleUntil(() -> (int) ReflectionHelpers.getField(call, "videoState") == 0, 10_000);
        ShadowGlVideoDecodec2 decoder = Shadow.extract(ReflectionHelpers.getField(call, "videoDecodec"));
        CloudStandIn.idleUntil(() -> decoder.frames() > 3, 10_000);
        // talk: on with the first frame, the camera hears the phone; the microphone button stops the sending (eight seconds later) and starts it again
        Camera.Device cam = Camera.device(UID);
        Camera camera = CameraManager.getInstance().getCameraWrapper(UID).getmCamera();
        CloudStandIn.idleUntil(() -> camera.isSendAudioOn() && cam.receivedTalkBytes > 0, 5_000);
        Screens.click(call, R.id.ll_MicrophoneSwitch);
        CloudStandIn.idleUntil(() -> !camera.isSendAudioOn(), 12_000);
        Screens.click(call, R.id.ll_MicrophoneSwitch);
        CloudStandIn.idleUntil(camera::isSendAudioOn, 5_000);
    }

    @Test
    public void v2_afterThePlaybackScreenTheLiveViewHearsTheLinkDrop() {
        Activity watch = openFromDevicesTab(UID);
        android.app.Instrumentation lifecycle = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        Screens.click(watch, R.id.iv_rtcRePlay);
        lifecycle.callActivityOnPause(watch);
        org.robolectric.android.controller.ActivityController<VideoPlaybackActivity> playback = org.robolectric.Robolectric.buildActivity(VideoPlaybackActivity.class,
                shadowOf(watch.getApplication()).getNextStartedActivity()).setup();
        CloudStandIn.idleUntil(() -> ReflectionHelpers.getField(playback.get(), "cameraWrapper") != null, 5_000);
        // back: the playback screen pauses, the live view resumes, then the playback screen goes
        playback.pause();
        lifecycle.callActivityOnResume(watch);
        playback.stop().destroy();
        CameraManager.getInstance().getCameraWrapper(UID).getmCamera().dropLink();
        CloudStandIn.idleUntil(() -> Screens.view(watch, R.id.tv_retry).isShown(), 5_000);
    }

    @Test
    public void v2_thePlaybackScreensSdCardTabPlaysTheRecordingUnderTheRuler() {
        long now = System.currentTimeMillis() / 1000;
        long start = Math.max(now - 900, java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        Activity watch = openFromDevicesTab(UID, server -> {
            Camera.device(UID).capability &= ~(1 << 24); // a card listed by the file-time query
            Camera.device(UID).recordings.clear();
            Camera.device(UID).recordings.put(start, new int[]{1800, 0x100});
        });
        Screens.click(watch, R.id.iv_rtcRePlay);
        Activity playback = Screens.followNext();
        CloudStandIn.idleUntil(() -> ReflectionHelpers.getField(playback, "cameraWrapper") != null, 5_000);
        // the SD card tab, then a drag of its ruler: the card's recording plays, not the cloud
        Screens.click(playback, R.id.rl_sdcardSelect);
        ShadowGlVideoDecodec2 decoder = Shadow.extract(ReflectionHelpers.getField(playback, "videoDecodec"));
        dragRuler(playback);
        CloudStandIn.idleUntil(() -> decoder.frames() > 10, 10_000);
    }
}
