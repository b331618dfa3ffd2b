package com.sybelio.monitor.deviceSettings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pritarel.Camera;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.sybelio.monitor.R;
import com.sybelio.monitor.testing.CloudStandIn;
import com.sybelio.monitor.testing.DeviceOwner;
import com.sybelio.monitor.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D5: the device settings, reached from the live view's settings button, read and change the
 * camera: image flip, motion alarm, a recording plan slot, reboot, then unbind; time zone, volume,
 * night vision, firmware shown and SD card format; on/off timers, cruise and the camera's Wi-Fi;
 * device info and a firmware update the server offers.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {
    static final String UID = "TESTUID0000000000031";

    @Test
    public void d5_settingsChangeTheCamera() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.videoRecordType = 2;
        Activity settings = settings(main, UID);

        // image flip on the hub
        Screens.check(settings, R.id.cbx_reverse, true);
        CloudStandIn.idleUntil(() -> camera.flipping, 5000);

        // motion alarm: the switch shows the camera's state, turning it off turns the camera's off
        open(settings, R.id.rl_alarm);
        CheckBox move = (CheckBox) Screens.view(settings, R.id.cbx_moveDetect);
        CloudStandIn.idleUntil(move::isChecked, 5000);
        move.performClick();
        CloudStandIn.idleUntil(() -> !camera.alarmSwitch, 5000);
        // alarm interval: the fourth choice (30 minutes) goes to the camera as 1800 s; the row shows it,
        // and on the page opened again the dialog marks the interval the camera reports
        Screens.click(settings, R.id.rl_alarm_interval);
        String fourth = settings.getResources().getStringArray(R.array.AlarmInterval)[3];
        menuItem(fourth).performClick();
        CloudStandIn.idleUntil(() -> camera.alarmInterval == 1800 && fourth.contentEquals(((TextView) Screens.view(settings, R.id.tv_alarm_interval)).getText()), 5000);
        back(settings);
        open(settings, R.id.rl_alarm);
        CloudStandIn.idleUntil(() -> fourth.contentEquals(((TextView) Screens.view(settings, R.id.tv_alarm_interval)).getText()), 5000);
        Screens.click(settings, R.id.rl_alarm_interval);
        assertTrue(menuItem(fourth).isChecked());
        Screens.lastDialog().dismiss();
        back(settings);

        // recording plan: a slot from 22:00 to 06:00 goes to the camera as its recording plan
        open(settings, R.id.rl_recordVideo);
        Screens.click(settings, R.id.btn_addPlan);
        pickTime(settings, R.id.rl_startRecord, 22);
        pickTime(settings, R.id.rl_stopRecord, 6);
        Screens.click(settings, R.id.btn_delete);
        CloudStandIn.idleUntil(() -> !camera.timedRecordTask.isEmpty(), 5000);
        assertEquals("", camera.timedCameraTask);
        assertEquals(settings.getString(R.string.addSuccess), Screens.lastToast());
        back(settings);

        // reboot, then unbind: the server no longer binds the camera to the account
        open(settings, R.id.btn_reboot);
        CloudStandIn.idleUntil(() -> camera.commands.contains("reboot"), 5000);
        open(settings, R.id.btn_unbind);
        assertTrue(Screens.clickText(Screens.lastDialog(), settings.getString(R.string.commit)));
        CloudServer server = CloudServer.shared();
        CloudStandIn.idleUntil(() -> !server.deviceUids(DeviceOwner.ACCOUNT).contains(UID), 10000);
        assertFalse(server.deviceUids(DeviceOwner.ACCOUNT).contains(UID));
    }

    @Test
    public void d5_timeZoneVolumeNightVisionAndSdCard() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.timezone = 480;
        camera.recordings.put(1000L, new int[]{60, 0});
        Activity settings = settings(main, UID);

        // time and volume: the screen shows the camera's zone and volume; both change on the camera
        open(settings, R.id.rl_timeSet);
        SeekBar volume = (SeekBar) Screens.view(settings, R.id.seekBar_volume);
        CloudStandIn.idleUntil(() -> volume.getProgress() == 50, 5000);
        assertEquals("UTC8.0", ((TextView) Screens.view(settings, R.id.tv_timezone)).getText().toString());
        volume.setProgress(70);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        CloudStandIn.idleUntil(() -> camera.deviceVolume == 70, 5000);
        Screens.click(settings, R.id.rl_timezone);
        CloudStandIn.settle();
        RecyclerView zones = DeviceOwner.shown(((DialogFragment) ((FragmentActivity) settings).getSupportFragmentManager()
                .findFragmentByTag("TimezoneDialog")).getDialog().getWindow().getDecorView(), RecyclerView.class).get(0);
        zones.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        zones.layout(0, 0, 1080, 20000);
        zones.findViewHolderForAdapterPosition(26).itemView.performClick(); // UTC+01:00
        CloudStandIn.idleUntil(() -> camera.timezone == 60, 5000);
        back(settings);

        // night vision: the third mode turns the camera's infrared on
        open(settings, R.id.rl_nightMode);
        Screens.click(settings, R.id.rl_mode);
        String on = settings.getResources().getStringArray(R.array.nightMode)[2];
        for (TextView t : DeviceOwner.shown(Screens.lastDialog().getWindow().getDecorView(), TextView.class)) {
            if (on.contentEquals(t.getText())) ((View) t.getParent()).performClick();
        }
        CloudStandIn.idleUntil(() -> camera.ircutMode == 1 && camera.ircutOn == 1, 5000);
        back(settings);

        // device info: the firmware the camera reports; formatting its SD card empties it
        CloudStandIn.idleUntil(() -> {
            Screens.click(settings, R.id.rl_deviceInfo);
            return Screens.view(settings, R.id.rl_formatSdcard) != null && Screens.view(settings, R.id.rl_formatSdcard).isShown();
        }, 10000);
        CloudStandIn.idleUntil(() -> Screens.showsText(settings.getWindow().getDecorView(), "5.0.50"), 5000);
        Screens.click(settings, R.id.rl_formatSdcard);
        assertTrue(Screens.clickText(Screens.lastDialog(), settings.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> settings.getString(R.string.formatSuccess).equals(Screens.lastToast()), 5000);
        assertTrue(camera.recordings.isEmpty());
    }

    @Test
    public void d5_timersCruiseAndWifi() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.timedCameraTask = "08:00-18:00";
        Activity settings = settings(main, UID);

        // timers: the camera's on/off plan and forced-on state are shown; both change on the camera
        open(settings, R.id.rl_onOff);
        RecyclerView slots = (RecyclerView) Screens.view(settings, R.id.recyclerView_onOff);
        CheckBox forceOn = (CheckBox) Screens.view(settings, R.id.cbx_turnOnCamera);
        CloudStandIn.idleUntil(() -> slots.getAdapter().getItemCount() == 1 && forceOn.isChecked(), 5000);
        forceOn.performClick();
        CloudStandIn.idleUntil(() -> camera.forceOpen == 0, 5000);
        row(slots, 0).performClick();
        CloudStandIn.settle();
        assertEquals("08:00", ((TextView) Screens.view(settings, R.id.tv_closeTime)).getText().toString());
        Screens.click(settings, R.id.btn_delete);
        CloudStandIn.idleUntil(() -> camera.timedCameraTask.isEmpty(), 5000);
        back(settings);

        // cruise: turning it on sets the camera touring
        open(settings, R.id.rl_autoCruise);
        Screens.click(settings, R.id.cbx_autoCruise);
        CloudStandIn.idleUntil(() -> camera.ptzAuto, 5000);
        back(settings);

        // network: the camera's Wi-Fi list marks the one it uses; another one with its password switches it
        open(settings, R.id.rl_net);
        RecyclerView wifi = (RecyclerView) Screens.view(settings, R.id.recyclerView_wifi);
        CloudStandIn.idleUntil(() -> wifi.getAdapter().getItemCount() == 3, 5000);
        assertTrue(Screens.showsText(row(wifi, 0), "home-wifi"));
        assertTrue(((TextView) row(wifi, 0).findViewById(R.id.tv_mode)).getText().toString().startsWith("\u2713"));
        row(wifi, 1).performClick();
        CloudStandIn.settle();
        assertTrue(Screens.clickText(Screens.lastDialog(), settings.getString(R.string.commit)));
        Dialog password = Screens.lastDialog();
        DeviceOwner.shown(password.getWindow().getDecorView(), android.widget.EditText.class).get(0).setText("officepass");
        assertTrue(Screens.clickText(password, settings.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> settings.getString(R.string.SettingSuccess).equals(Screens.lastToast()), 5000);
        assertEquals("office", camera.wifiSsid);
    }

    @Test
    public void d5_deviceInfoAndFirmwareUpdate() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        CloudStandIn.server().setFirmware(String.valueOf(camera.deviceType), "5.0.60", new byte[]{1, 2, 3});
        Activity settings = settings(main, UID);

        // device info: the camera's address; the server's newer firmware is offered at once
        CloudStandIn.idleUntil(() -> {
            Screens.click(settings, R.id.rl_deviceInfo);
            return Screens.view(settings, R.id.tv_ip) != null && Screens.view(settings, R.id.tv_ip).isShown();
        }, 10000);
        CloudStandIn.idleUntil(() -> camera.ip.contentEquals(((TextView) Screens.view(settings, R.id.tv_ip)).getText()), 5000);
        Dialog offer = Screens.lastDialog();
        assertTrue(Screens.showsText(offer.getWindow().getDecorView(), settings.getString(R.string.updateNewVersion) + "5.0.60"));

        // the update: the camera fetches the image from the server and runs the new version
        assertTrue(Screens.clickText(offer, settings.getString(R.string.commit)));
        CloudStandIn.idleUntil(() -> settings.getString(R.string.updateSuccess).equals(Screens.lastToast()), 10000);
        assertEquals("5.0.60", ((TextView) Screens.view(settings, R.id.tv_firmware)).getText().toString());
        assertEquals(60, camera.fw3);
    }

    @Test
    public void d5_timedNightModeIsChosenAndShown() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.deviceType = 29; // a type whose hub shows the night mode row
        Activity settings = settings(main, UID);
        String timed = settings.getResources().getStringArray(R.array.nightMode)[3];

        // the fourth mode, timed, is offered; choosing it sets the camera's mode 2 and shows the plan's times
        open(settings, R.id.rl_nightMode);
        Screens.click(settings, R.id.rl_mode);
        for (TextView t : DeviceOwner.shown(Screens.lastDialog().getWindow().getDecorView(), TextView.class)) {
            if (timed.contentEquals(t.getText())) ((View) t.getParent()).performClick();
        }
        CloudStandIn.idleUntil(() -> camera.ircutMode == 2, 5000);
        assertTrue(Screens.view(settings, R.id.rl_openTime).isShown());

        // the camera's timed mode is shown back on the hub and on the page opened again
        back(settings);
        CloudStandIn.idleUntil(() -> timed.contentEquals(((TextView) Screens.view(settings, R.id.tv_nightVision)).getText()), 5000);
        open(settings, R.id.rl_nightMode);
        CloudStandIn.idleUntil(() -> timed.contentEquals(((TextView) Screens.view(settings, R.id.tv_night_mode)).getText()), 5000);
    }

    @Test
    public void d5_aFourGCameraOnNewerFirmwareOffersTheCloudService() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.capability |= 1 << 10; // 4G
        camera.fw1 = 12;
        camera.fw2 = 5;
        Activity settings = settings(main, UID);

        // the 4G rows show, the cloud service among them, as they do from firmware 11.99 on
        CloudStandIn.idleUntil(() -> Screens.view(settings, R.id.rl_networkflow).isShown(), 5000);
        assertTrue(Screens.view(settings, R.id.rl_cloudService).isShown());
    }

    /** The row of the last dialog's list that shows this text. */
    private static QMUIDialogMenuItemView menuItem(String text) {
        for (TextView t : DeviceOwner.shown(Screens.lastDialog().getWindow().getDecorView(), TextView.class)) {
            if (text.contentEquals(t.getText())) return (QMUIDialogMenuItemView) t.getParent();
        }
        throw new AssertionError("no row " + text);
    }

    /** The row at this position of a list, laid out. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The device settings hub, from the live view of the camera's row. */
    private static Activity settings(Activity main, String uid) {
        DeviceOwner.row(main, uid).findViewById(R.id.iv_pic).performClick();
        Activity live = Screens.followNext();
        CloudStandIn.settle();
        for (View b : DeviceOwner.shown(Screens.view(live, R.id.topbar), QMUIAlphaImageButton.class)) if (b.getId() != com.qmuiteam.qmui.R.id.qmui_topbar_item_left_back) b.performClick();
        CloudStandIn.settle();
        return Screens.followNext();
    }

    /** Taps a row or button of the hub (it drops taps less than a second apart). */
    private static void open(Activity settings, int row) throws InterruptedException {
        Thread.sleep(1100);
        Screens.click(settings, row);
    }

    private static void back(Activity settings) {
        settings.onBackPressed();
        CloudStandIn.settle();
    }

    /** Taps the row, turns the picker's hour wheel to the hour and the minute wheel to 0, then OK. */
    private static void pickTime(Activity settings, int row, int hour) {
        Screens.click(settings, row);
        Dialog picker = Screens.lastDialog();
        List<NumberPicker> wheels = DeviceOwner.shown(picker.getWindow().getDecorView(), NumberPicker.class);
        turn(wheels.get(0), hour);
        turn(wheels.get(1), 0);
        assertTrue(Screens.clickText(picker, "OK"));
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void d5_nightPlanKeepsTheCameraEndWhenOnlyTheStartChanges() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        camera.deviceType = 29;
        camera.ircutMode = 2;
        camera.ircutPlan = "20:00-06:00";
        Activity settings = settings(main, UID);

        // the camera's timed plan is shown; moving only its start to 21:00 keeps its end at 06:00
        open(settings, R.id.rl_nightMode);
        CloudStandIn.idleUntil(() -> "20:00".contentEquals(((TextView) Screens.view(settings, R.id.tv_openTime)).getText()), 5000);
        pickTime(settings, R.id.rl_openTime, 21);
        Screens.click(settings, R.id.btn_save);
        CloudStandIn.idleUntil(() -> !"20:00-06:00".equals(camera.ircutPlan), 5000);
        assertEquals("21:00-06:00", camera.ircutPlan);
    }

    @Test
    public void d5_calibratingAgainAfterBackingOutOfItsWaitEnds() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        Activity settings = settings(main, UID);
        String calibrate = settings.getString(R.string.Calibration);

        // the user calibrates the time zone and backs out of the wait at once
        open(settings, R.id.rl_devTimeZoneCalibration);
        for (TextView t : DeviceOwner.shown(Screens.lastDialog().getWindow().getDecorView(), TextView.class)) {
            if (calibrate.contentEquals(t.getText())) t.performClick();
        }
        Screens.lastDialog().onBackPressed();
        CloudStandIn.settle();

        // calibrating again: the camera's answer ends the wait
        camera.timezone = -1;
        open(settings, R.id.rl_devTimeZoneCalibration);
        assertTrue(Screens.clickText(Screens.lastDialog(), calibrate));
        Dialog wait = Screens.lastDialog();
        CloudStandIn.idleUntil(() -> camera.timezone != -1 && !wait.isShowing(), 5000);
        assertEquals(settings.getString(R.string.CalibrationSuccess), Screens.lastToast());
    }

    @Test
    public void d5_aRecordingSlotAnsweredAfterItsPageIsClosedIsDropped() throws Exception {
        Activity main = DeviceOwner.main(UID + "=porch");
        Camera.Device camera = Camera.device(UID);
        Activity settings = settings(main, UID);
        open(settings, R.id.rl_recordVideo);
        Screens.click(settings, R.id.btn_addPlan);
        pickTime(settings, R.id.rl_startRecord, 22);
        pickTime(settings, R.id.rl_stopRecord, 6);
        // saved, the wait backed out of and the page closed before the camera's answer arrives (an app's crash is the thread's uncaught exception)
        Throwable[] crash = new Throwable[1];
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            Screens.view(settings, R.id.btn_delete).performClick();
            Screens.lastDialog().onBackPressed();
            settings.onBackPressed();
            ((FragmentActivity) settings).getSupportFragmentManager().executePendingTransactions();
            CloudStandIn.idleUntil(() -> !camera.timedRecordTask.isEmpty(), 5000);
            CloudStandIn.settle();
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(null, crash[0]);
    }
}
