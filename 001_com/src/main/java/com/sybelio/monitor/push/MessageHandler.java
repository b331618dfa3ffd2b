package com.sybelio.monitor.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sybelio.monitor.R;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.M3AdEvent;
import com.sybelio.monitor.database.EntityManager;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.DeviceEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.greendao.DeviceEntityDao;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.DebugUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Where every push channel (MQTT and the phone makers' push services) hands its messages: alarms
 * open the alarm page, notices and adverts become notifications, and a camera's video call opens
 * the call screen. It also starts and stops the MQTT push service.
 * <p>
 * The service and the screens are named rather than referenced: the network layer and the login
 * screens call this class, and need not load the push service or the video screens with it.
 */
public class MessageHandler {

    static final String PUSH_SERVICE = "com.sybelio.monitor.push.MqttPushService";
    static final String ALARM_ACTIVITY = "com.sybelio.monitor.push.AlarmActivity";
    static final String VIDEO_CALL_ACTIVITY = "com.sybelio.monitor.av_module.VideoCallActivity";
    /** VideoCallActivity's state for a call that is ringing and not yet answered. */
    private static final int VIDEO_STATE_RINGING = 2;
    /** Timestamps below this are seconds (until the year 5138); larger ones are milliseconds. */
    private static final long SECONDS_LIMIT = 100_000_000_000L;
    private static final String NOTICE_CHANNEL = "notice";

    private static Handler mainHandler;
    /** The device whose video call is ringing now, or null. */
    private static String callingUid;
    private static int noticeId = 100;

    private static Intent pushService(Context context) {
        return new Intent().setClassName(context, PUSH_SERVICE);
    }

    public static void startMqttService(Context context) {
        context.startService(pushService(context));
    }

    /**
     * After a login: the service is started anew so that it subscribes for the account now
     * logged in.
     */
    public static void resumePush(String account) {
        DebugUtils.debug("resumePush:" + account);
        Context context = App.context;
        context.stopService(pushService(context));
        context.startService(pushService(context));
    }

    /** On logout: no alarm reaches a logged-out phone. */
    public static void stopPush() {
        Context context = App.context;
        context.stopService(pushService(context));
        callingUid = null;
    }

    /**
     * Reads an alarm message. Rules: it is a JSON object with a non-empty {@code deviceUid};
     * {@code type} and {@code timeStamp} may be numbers or numeric strings (as the phone makers'
     * channels send them); a time below 10^11 is in seconds and becomes milliseconds, a missing
     * one is now; {@code imageName}, {@code imageUrl}, {@code deviceName} and {@code moduleName}
     * are copied as they are. Anything else gives null.
     */
    public static AlarmEntity parseAlarm(String message) {
        JSONObject json = readJson(message);
        if (json == null) {
            return null;
        }
        String uid = json.optString("deviceUid", "").trim();
        if (uid.isEmpty()) {
            return null;
        }
        AlarmEntity alarm = new AlarmEntity();
        alarm.setDeviceUid(uid);
        Long type = readLong(json, "type");
        alarm.setType(type == null ? 0 : type.intValue());
        Long time = readLong(json, "timeStamp");
        if (time == null || time <= 0) {
            time = System.currentTimeMillis();
        } else if (time < SECONDS_LIMIT) {
            time = time * 1000;
        }
        alarm.setTimeStamp(time);
        alarm.setImageName(readString(json, "imageName"));
        alarm.setImageUrl(readString(json, "imageUrl"));
        alarm.setDeviceName(readString(json, "deviceName"));
        alarm.setModuleName(readString(json, "moduleName"));
        return alarm;
    }

    /** An alarm names a device and an alarm type; other messages of a channel are notices. */
    static boolean isAlarm(String message) {
        JSONObject json = readJson(message);
        return json != null && json.has("type") && parseAlarm(message) != null;
    }

    private static JSONObject readJson(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return new JSONObject(message.trim());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Long readLong(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private static String readString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    private static UserEntity loggedInUser() {
        UserEntity user = UserManager.getInstance(App.context).getUserEntity();
        return user == null || TextUtils.isEmpty(user.getUserAccount()) ? null : user;
    }

    /** The devices stored for the user, or none when the user has no row in the database. */
    private static List<DeviceEntity> devicesOf(UserEntity user) {
        return EntityManager.getInstance().getDeviceEntityDao().queryBuilder()
                .where(DeviceEntityDao.Properties.UserId.eq(user.getId())).list();
    }

    /**
     * Whether an alarm is for this phone: someone is logged in, and when the account's devices
     * are known the device is one of them.
     */
    static boolean isForThisAccount(AlarmEntity alarm) {
        UserEntity user = loggedInUser();
        if (user == null) {
            return false;
        }
        if (user.getId() == null) {
            return true;
        }
        List<DeviceEntity> devices = devicesOf(user);
        if (devices.isEmpty()) {
            return true;
        }
        for (DeviceEntity device : devices) {
            if (alarm.getDeviceUid().equals(device.getDeviceUid())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the alarm page for an alarm message; messages that are no alarm of this account are dropped. */
    public static void sendAlarm(String message, Context context) {
        AlarmEntity alarm = parseAlarm(message);
        if (alarm == null) {
            DebugUtils.error("not an alarm message: " + message);
            return;
        }
        if (!isForThisAccount(alarm)) {
            DebugUtils.error("alarm of another account: " + alarm.getDeviceUid());
            return;
        }
        alarm.setUserAccount(loggedInUser().getUserAccount());
        Intent intent = new Intent().setClassName(context, ALARM_ACTIVITY);
        intent.putExtra("ALARM", alarm);
        intent.putExtra("BACKGROUND", App.isIsRunInBackground());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * A message of the notice channel, or a phone maker's pass-through message. An alarm (it names
     * a device and an alarm type) opens the alarm page; any other message is a notice about shared
     * devices: it is shown as a notification (its {@code msg}, {@code content} or the whole text)
     * and the device list is refreshed.
     */
    public static void sendMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (isAlarm(message)) {
            sendAlarm(message, App.context);
            return;
        }
        if (loggedInUser() == null) {
            return;
        }
        JSONObject json = readJson(message);
        String text = json == null ? message : json.optString("msg", json.optString("content", message));
        notice(text, App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName()));
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    /**
     * An advert of the advertising channel: {@code {"title","content","clickLink"}}. It becomes a
     * notification that opens the link, and an {@link M3AdEvent} for an open screen.
     */
    public static void sendAdvertisingMsg(String message) {
        JSONObject json = readJson(message);
        if (json == null) {
            DebugUtils.error("not an advert message: " + message);
            return;
        }
        String link = json.optString("clickLink", "");
        String content = json.optString("content", json.optString("title", ""));
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Intent open = TextUtils.isEmpty(link)
                ? App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        notice(content, open);
        EventBus.getDefault().post(new M3AdEvent(link));
    }

    private static void notice(String text, Intent open) {
        Context context = App.context;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL,
                    context.getString(R.string.tips), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTICE_CHANNEL)
                .setSmallIcon(R.mipmap.khj_logo)
                .setContentTitle(context.getString(R.string.tips))
                .setContentText(text)
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, noticeId, open, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(noticeId++, builder.build());
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** A camera calls the phone: its call screen opens, ringing, unless its call is already ringing. */
    public static void devVideoCall(String uid) {
        main().post(() -> {
            if (uid == null || uid.equals(callingUid)) {
                return;
            }
            callingUid = uid;
            String name = uid;
            List<DeviceEntity> devices = EntityManager.getInstance().getDeviceEntityDao().queryBuilder()
                    .where(DeviceEntityDao.Properties.DeviceUid.eq(uid)).list();
            if (!devices.isEmpty() && !TextUtils.isEmpty(devices.get(0).getDeviceName())) {
                name = devices.get(0).getDeviceName();
            }
            Intent intent = new Intent().setClassName(App.context, VIDEO_CALL_ACTIVITY);
            intent.putExtra("devUid", uid);
            intent.putExtra("videoState", VIDEO_STATE_RINGING);
            intent.putExtra("devName", name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.context.startActivity(intent);
        });
    }

    /** The camera hung up: the ringing call is over (its screen closes itself). */
    public static void devVideoCallHangUp(String uid) {
        main().post(() -> {
            if (uid != null && uid.equals(callingUid)) {
                callingUid = null;
            }
        });
    }

    /** The user answered, refused or let the call time out. */
    public static void videoProcessed() {
        main().post(() -> callingUid = null);
    }
}
