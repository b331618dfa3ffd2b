/*
 * Posts status-bar notifications on the "subscribe" channel. notifcation posts a general message
 * under a title taken from a string resource, with an Intent the caller supplies, and gives every
 * post a new ID so earlier ones stay visible. notifyAlarm posts an alarm that opens MainActivity
 * and reuses a small ring of IDs. On Android O and later both first register the channel through
 * createNotificationChannel. createOpppoNotificationChannel is a separate setup with lights,
 * vibration and badge that only acts when the channel is missing.
 */
package com.sybelio.monitor.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.sybelio.monitor.R;
import com.sybelio.monitor.ui.activity.MainActivity;

public class Notify {

    /**
     * Upper bound of the ID ring used by notifyAlarm.
     */
    private static final int NOTIFICATION_SHOW_SHOW_AT_MOST = 10;

    /**
     * Last ID used by notifyAlarm, kept between 0 and 10 across calls.
     */
    private static int mNotificationNum = 0;

    /**
     * 发送通知
     */
    public static void notifcation(Context cxt, String msg,Intent intent,int titleId)
    {
        DebugUtils.error("\u53d1\u9001\u901a\u77e5");
        NotificationManager manager = (NotificationManager)cxt.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        PendingIntent pendingIntent = null;
        long when = System.currentTimeMillis();
        // titleId must be a string resource ID; the ticker joins the title and the message with
        // one space.
        String from = cxt.getString(titleId);
        String ticks = from + " " + msg;

        // Request code 0 is used on every call, so posts whose intents match resolve to the same
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // 在Android 12中，要求必须指定flag来启动Notification
            pendingIntent = PendingIntent.getActivity(cxt, 0, intent, PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(cxt, 0, intent, 0);
        }
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset settings the user has changed,
            // so this can run on every post.
            Notify.createNotificationChannel("subscribe", "\u770b\u62a4\u5bb6\u63a8\u9001", NotificationManager.IMPORTANCE_HIGH, cxt);
        }
        // The channel ID is passed on every version and has no effect below O.
        builder = new NotificationCompat.Builder(cxt, "subscribe");
        builder.setAutoCancel(true)
                .setContentTitle(from)
                .setContentIntent(pendingIntent)
                .setContentText(msg)
                .setTicker(ticks)
                .setWhen(when)
                .setSmallIcon(R.mipmap.khj_logo);
        notification = builder.build();
        // MessageID starts at 0 and grows by one per post, so each notification gets its own ID
        // instead of replacing the previous one.
        manager.notify(MessageID,notification);
        MessageID++;
    }
    private static int MessageID;
    /**
     * Package-private Toast helper; len is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    static void toast(Context ctx, CharSequence msg, int len)
    {
        Toast.makeText(ctx, msg, len).show();
    }
  ///推送通知栏
    @SuppressLint("WrongConstant")
    public static void notifyAlarm(Context context,String msg) {
        // The counter is incremented and then wrapped: from 10 it becomes 11, which exceeds the
        // limit, so it restarts at 1. IDs run 1 to 10, and the eleventh alarm replaces the first.
        if (++mNotificationNum > NOTIFICATION_SHOW_SHOW_AT_MOST) {
            mNotificationNum = 1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notify.createNotificationChannel("subscribe", "\u770b\u62a4\u5bb6\u63a8\u9001", NotificationManager.IMPORTANCE_HIGH, context);
            // On O and later the channel governs sound and importance; DEFAULT_ALL asks for the
            // default sound, vibration and lights.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "subscribe")
                    .setSmallIcon(R.mipmap.khj_logo)
                    .setContentTitle("\u62a5\u8b66").setDefaults(Notification.DEFAULT_ALL)
                    .setContentText(msg);
            // The badge count is fixed at 12 and does not reflect how many alarms are pending.
            final int badgeNumber = 12;
            builder.setNumber(badgeNumber);
            builder.setAutoCancel(true);
            //创建一个启动其他Activity的 Intent
            Intent intent = new Intent(context, MainActivity.class);
            //创建一个即将启动的Activity的描述对象
            PendingIntent pi = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // 在Android 12中，要求必须指定flag来启动Notification
                pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.setContentIntent(pi);
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(mNotificationNum,builder.build());
        } else {
            // Below O there are no channels, so the sound is set on the notification itself
            // through the builder without a channel ID.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.khj_logo)
                    .setContentTitle("\u62a5\u8b66").setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentText(msg);
            final int badgeNumber = 12;
            builder.setNumber(badgeNumber);
            builder.setAutoCancel(true);
            //创建一个启动其他Activity的 Intent
            Intent intent = new Intent(context, MainActivity.class);
            //创建一个即将启动的Activity的描述对象
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pi);
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(mNotificationNum,builder.build());
        }





    }
    @RequiresApi(Build.VERSION_CODES.O)
    public static void createNotificationChannel(String channelId, String channelName, int importance, Context context) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // The channel uses the default notification tone as its sound.
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }
    @RequiresApi(Build.VERSION_CODES.O)
    public static void createOpppoNotificationChannel(String channelId, String channelName, int importance, Context context) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String id = channelId;
        String name = channelName;
        String description = "\u770b\u62a4\u5bb6\u6d88\u606f\u63a8\u9001\u901a\u9053";
        int impType=importance;
        // Only a missing channel is created, so the name, description, light and vibration
        // settings take effect the first time only.
        if(mNotificationManager.getNotificationChannel(id)==null){
            NotificationChannel mChannel = new NotificationChannel(id,name,impType);
            mChannel.setShowBadge(true);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            mChannel.setLightColor(Color.GREEN);
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
