package com.sybelio.monitor.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sybelio.monitor.R;
import com.sybelio.monitor.av_module.CameraManager;
import com.sybelio.monitor.av_module.CameraWrapper;
import com.sybelio.monitor.base.App;
import com.sybelio.monitor.bean.M3AdEvent;
import com.sybelio.monitor.database.entity.AlarmEntity;
import com.sybelio.monitor.database.entity.UserEntity;
import com.sybelio.monitor.eventbus.RefreshDeviceListEvent;
import com.sybelio.monitor.manager.UserManager;
import com.sybelio.monitor.utils.DebugUtils;
import com.sybelio.monitor.utils.Notify;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Where every push channel (MQTT and the phone makers' push services) hands its messages: alarms
 * open {@link AlarmActivity}, notices and adverts become notifications, and the device's video
 * calls open the call screen. It also starts and stops {@link MqttPushService}.
 */
public class MessageHandler {

    /** The screen a device's video call opens; named so the push layer does not load it. */
    private static final String VIDEO_CALL_ACTIVITY = "com.sybelio.monitor.av_module.VideoCallActivity";
    /** VideoCallActivity's state for a call that is ringing and not yet answered. */
    private static final int VIDEO_STATE_RINGING = 2;
    /** Timestamps below this are seconds (until the year 5138); larger ones are milliseconds. */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The device whose video call is ringing now, or null. */
    private static String callingUid;

    public static void startMqttService(Context context) {
        context.startService(new Intent(context, MqttPushService.class));
    }

    /**
     * After a login: the service is started anew so that it subscribes for the account now
     * logged in.
     */
    public static void resumePush(String account) {
        DebugUtils.debug("resumePush:" + account);
        Context context = App.context;
        context.stopService(new Intent(context, MqttPushService.class));
        context.startService(new Intent(context, MqttPushService.class));
    }

    /** On logout: no alarm reaches a logged-out phone. */
    public static void stopPush() {
        Context context = App.context;
        context.stopService(new Intent(context, MqttPushService.class));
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
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(message.trim());
        } catch (JSONException e) {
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

    /** An alarm names a device and an alarm type; other messages of a channel are notices. */
    static boolean isAlarm(String message) {
        if (parseAlarm(message) == null) {
            return false;
        }
        try {
            return new JSONObject(message.trim()).has("type");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Whether an alarm is for this phone: someone is logged in, and when the device list is known
     * the device is on it.
     */
    static boolean isForThisAccount(AlarmEntity alarm) {
        UserEntity user = UserManager.getInstance(App.context).getUserEntity();
        if (user == null || TextUtils.isEmpty(user.getUserAccount())) {
            return false;
        }
        List<CameraWrapper> cameras = CameraManager.getInstance().getCameras();
        return cameras == null || cameras.isEmpty()
                || CameraManager.getInstance().getCameraWrapper(alarm.getDeviceUid()) != null;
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
        alarm.setUserAccount(UserManager.getInstance(App.context).getUserEntity().getUserAccount());
        Intent intent = new Intent(context, AlarmActivity.class);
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
        if (UserManager.getInstance(App.context).getUserEntity() == null) {
            return;
        }
        String text = message;
        try {
            JSONObject json = new JSONObject(message);
            text = json.optString("msg", json.optString("content", message));
        } catch (JSONException ignored) {
        }
        Intent intent = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        Notify.notifcation(App.context, text, intent, R.string.tips);
        EventBus.getDefault().post(new RefreshDeviceListEvent());
    }

    /**
     * An advert of the advertising channel: {@code {"title","content","clickLink"}}. It becomes a
     * notification that opens the link, and an {@link M3AdEvent} for an open screen.
     */
    public static void sendAdvertisingMsg(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String link = json.optString("clickLink", "");
            String content = json.optString("content", json.optString("title", ""));
            if (TextUtils.isEmpty(content)) {
                return;
            }
            Intent intent;
            if (!TextUtils.isEmpty(link)) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            } else {
                intent = App.context.getPackageManager().getLaunchIntentForPackage(App.context.getPackageName());
                if (intent == null) {
                    intent = new Intent();
                }
            }
            Notify.notifcation(App.context, content, intent, R.string.tips);
            EventBus.getDefault().post(new M3AdEvent(link));
        } catch (JSONException e) {
            DebugUtils.error("not an advert message: " + message);
        }
    }

    /** A camera calls the phone: its call screen opens, ringing, unless a call is already ringing. */
    public static void devVideoCall(String uid) {
        mainHandler.post(() -> {
            if (uid == null || uid.equals(callingUid)) {
                return;
            }
            callingUid = uid;
            String name = uid;
            CameraWrapper cameraWrapper = CameraManager.getInstance().getCameraWrapper(uid);
            if (cameraWrapper != null && cameraWrapper.getDeviceEntity() != null
                    && !TextUtils.isEmpty(cameraWrapper.getDeviceEntity().getDeviceName())) {
                name = cameraWrapper.getDeviceEntity().getDeviceName();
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
        mainHandler.post(() -> {
            if (uid != null && uid.equals(callingUid)) {
                callingUid = null;
            }
        });
    }

    /** The user answered, refused or let the call time out. */
    public static void videoProcessed() {
        mainHandler.post(() -> callingUid = null);
    }
}
