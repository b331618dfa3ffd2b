package com.sybelio.monitor.ui.views.ruler.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Day bounds and text forms of times, as the ruler and the playback screens show them. */
public class DateUtils {

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Midnight of the day holding millis. */
    public static long getTodayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Last millisecond of the day holding millis. */
    public static long getTodayEnd(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(getTodayStart(millis));
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis() - 1;
    }

    /** Midnight of today minus the given number of days. */
    public static long getMidnightTimestamp(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return getTodayStart(c.getTimeInMillis());
    }

    /** "yyyy-MM-dd". */
    public static String getDateByCurrentTiem(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** "yyyy/MM/dd". */
    public static String getDateByCurrentTimeMills2(long millis) {
        return format(millis, "yyyy/MM/dd");
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String getDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** "yyyyMMddHHmmss". */
    public static String getDateTime2(long millis) {
        return format(millis, "yyyyMMddHHmmss");
    }

    /** "yyyy-MM-dd". */
    public static String getDateTime3(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /** "HH:mm:ss". */
    public static String getTime(long millis) {
        return format(millis, "HH:mm:ss");
    }

    public static int getHour(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.MINUTE);
    }

    /** Millis past the last whole ten minutes. */
    public static long getMinuteMillisecond(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return (c.get(Calendar.MINUTE) % 10) * 60_000L + c.get(Calendar.SECOND) * 1000L + c.get(Calendar.MILLISECOND);
    }

    /** A duration in millis as "mm:ss", or "HH:mm:ss" from an hour up. */
    public static String getMinuteTime(long durationMillis) {
        long s = Math.max(0, durationMillis / 1000);
        long h = s / 3600, m = (s % 3600) / 60, sec = s % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, sec) : String.format(Locale.US, "%02d:%02d", m, sec);
    }

    /** A count of seconds as "HH:mm:ss". */
    public static String getTimeByCurrentSecond(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
