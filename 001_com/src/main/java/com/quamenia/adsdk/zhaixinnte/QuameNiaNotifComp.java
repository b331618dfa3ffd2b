/*
 * Wraps the AndroidX NotificationCompat.Builder behind a thin fluent builder, so callers build
 * notifications without touching that class directly. Each setter passes its argument straight to
 * the wrapped builder and returns the same wrapper for chaining, and build() returns whatever the
 * wrapped builder produces from the calls made so far.
 */
package com.quamenia.adsdk.zhaixinnte;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public class QuameNiaNotifComp {
    /**
     * These values equal NotificationCompat's own PRIORITY_MIN, PRIORITY_LOW, PRIORITY_HIGH and
     * PRIORITY_MAX, so they can be passed to setPriority unchanged.
     */
    public static final int PRIORITY_MIN = -2;
    public static final int PRIORITY_LOW = -1;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_MAX = 2;

    /**
     * Not thread-safe: all setters mutate one shared wrapped builder, so one instance should be
     * configured and built on a single thread.
     */
    public static class Builder {
        /**
         * Created once per wrapper in the constructor; every setter and build() act on this same
         * instance, so settings accumulate across calls.
         */
        private NotificationCompat.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new NotificationCompat.Builder(context, channelId);
        }

        /**
         * Can be called more than once; each call builds from the current state of the wrapped
         * builder.
         */
        public Notification build() {
            return builder.build();
        }

        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setGroup(String group) {
            builder.setGroup(group);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /**
         * Accepts any int, not just the constants above; the range is left to NotificationCompat.
         */
        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setDeleteIntent(PendingIntent intent) {
            builder.setDeleteIntent(intent);
            return this;
        }

        /**
         * Applies the decorated custom view style, which keeps the system header and decorations
         * around the RemoteViews given to the custom view setters below.
         */
        public Builder setDecoratedCustomViewStyleStyle() {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
            return this;
        }

        public Builder setChannelId(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        public Builder setCustomContentView(RemoteViews view) {
            builder.setCustomContentView(view);
            return this;
        }

        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        public Builder setCustomHeadsUpContentView(RemoteViews view) {
            builder.setCustomHeadsUpContentView(view);
            return this;
        }

        public Builder setCustomBigContentView(RemoteViews view) {
            builder.setCustomBigContentView(view);
            return this;
        }

        /**
         * The boolean is forwarded as NotificationCompat's highPriority flag for the full-screen
         * intent.
         */
        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            builder.setFullScreenIntent(intent, highPriority);
            return this;
        }
    }
}
