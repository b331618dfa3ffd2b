package com.sybelio.monitor.push;

import android.app.Application;
import android.content.Intent;

import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules by which push messages are read: which are alarms, and what an alarm carries. */
@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

    @After
    public void logout() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserEntity(null);
    }

    private static void login(String account) {
        UserEntity user = new UserEntity();
        user.setUserAccount(account);
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserEntity(user);
    }

    @Test
    public void anAlarmCarriesItsDevicePictureAndTimeInMilliseconds() {
        AlarmEntity alarm = MessageHandler.parseAlarm("{\"deviceUid\":\"CAM1\",\"type\":7,\"timeStamp\":1700000000,"
                + "\"imageName\":\"a.jpg\",\"imageUrl\":\"http://127.0.0.1/files/a.jpg\",\"deviceName\":\"Hall\"}");
        assertNotNull(alarm);
        assertEquals("CAM1", alarm.getDeviceUid());
        assertEquals(7, alarm.getType());
        assertEquals(1700000000000L, alarm.getTimeStamp());
        assertEquals("a.jpg", alarm.getImageName());
        assertEquals("http://127.0.0.1/files/a.jpg", alarm.getImageUrl());
        assertEquals("Hall", alarm.getDeviceName());
        assertNull(alarm.getModuleName());
    }

    @Test
    public void numbersMayComeAsTextAndMillisecondsStayAsTheyAre() {
        AlarmEntity alarm = MessageHandler.parseAlarm("{\"deviceUid\":\"CAM1\",\"type\":\"2\",\"timeStamp\":\"1700000000123\"}");
        assertEquals(2, alarm.getType());
        assertEquals(1700000000123L, alarm.getTimeStamp());
    }

    @Test
    public void aMissingTimeIsNow() {
        long before = System.currentTimeMillis();
        AlarmEntity alarm = MessageHandler.parseAlarm("{\"deviceUid\":\"CAM1\",\"type\":1}");
        assertTrue(alarm.getTimeStamp() >= before && alarm.getTimeStamp() <= System.currentTimeMillis());
    }

    @Test
    public void withoutADeviceThereIsNoAlarm() {
        assertNull(MessageHandler.parseAlarm(null));
        assertNull(MessageHandler.parseAlarm(""));
        assertNull(MessageHandler.parseAlarm("12-01 10:00 Hall: motion"));
        assertNull(MessageHandler.parseAlarm("{\"type\":1}"));
        assertNull(MessageHandler.parseAlarm("{\"deviceUid\":\"  \",\"type\":1}"));
    }

    @Test
    public void aNoticeNamingADeviceIsNoAlarm() {
        assertTrue(MessageHandler.isAlarm("{\"deviceUid\":\"CAM1\",\"type\":1}"));
        assertFalse(MessageHandler.isAlarm("{\"deviceUid\":\"CAM1\",\"msg\":\"bob shared a camera\"}"));
    }

    @Test
    public void anAlarmOpensTheAlarmPageForTheAccountLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        login("alice@example.com");
        MessageHandler.sendAlarm("{\"deviceUid\":\"CAM1\",\"type\":1,\"timeStamp\":1700000000}", app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(MessageHandler.ALARM_ACTIVITY, started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        AlarmEntity alarm = (AlarmEntity) started.getSerializableExtra("ALARM");
        assertEquals("CAM1", alarm.getDeviceUid());
        assertEquals("alice@example.com", alarm.getUserAccount());
    }

    @Test
    public void aLoggedOutPhoneOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        MessageHandler.sendAlarm("{\"deviceUid\":\"CAM1\",\"type\":1}", app);
        MessageHandler.sendMessage("{\"deviceUid\":\"CAM1\",\"type\":1}");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAlarmOfADeviceNotOnTheAccountIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        UserEntity user = new UserEntity();
        user.setUserAccount("alice@example.com");
        EntityManager.getInstance().getUserEntityDao().insert(user);
        DeviceEntity device = new DeviceEntity();
        device.setDeviceUid("CAM1");
        device.setUserId(user.getId());
        EntityManager.getInstance().getDeviceEntityDao().insert(device);
        UserManager.getInstance(app).setUserEntity(user);

        MessageHandler.sendAlarm("{\"deviceUid\":\"CAM9\",\"type\":1}", app);
        assertNull(shadowOf(app).getNextStartedActivity());
        MessageHandler.sendAlarm("{\"deviceUid\":\"CAM1\",\"type\":1}", app);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }
}
