/*
 * Watches notifications posted on the device through the system notification listener. It turns
 * this app's own alarm notifications into MessageHandler.sendAlarm calls that carry the
 * notification text.
 */
package com.sybelio.monitor.push.oppoPush;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.sybelio.monitor.push.MessageHandler;
import com.sybelio.monitor.utils.DebugUtils;

/**
 * 监听通知
 */
public class NotificationMonitorService extends NotificationListenerService {
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            Notification notification = sbn.getNotification();
            Bundle extras = notification.extras;
            String notificationPkg = sbn.getPackageName();
            // Bundle.getString returns null when the title extra is not a plain String, and the
            // isEmpty check below then rejects it.
            String notificationTitle = extras.getString(Notification.EXTRA_TITLE);
            String notificationText = extras.getString(Notification.EXTRA_TEXT);
            DebugUtils.debug("收到通知栏消息"+notificationTitle+" & "+notificationText);

            // Example: a notification from this package titled "设备报警" forwards its text; a
            // notification from another package, or one whose title lacks "报警", is only logged.
            if(notificationPkg.equals(this.getPackageName()) && !TextUtils.isEmpty(notificationTitle) && notificationTitle.contains("报警")) {
                MessageHandler.sendAlarm(notificationText,this);
            }
        }catch (Exception e) {
            // Failures such as a notification without extras are printed and dropped, so the
            // listener keeps running.
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

}
