package com.sybelio.monitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times in the phone's time zone, as text and as milliseconds. Parsing helpers return 0
 * for text they cannot read.
 */
public class TimeUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";
    /** File names start with the time they were made in this form, e.g. 2024_05_01_08_30_00_. */
    private static final String FILE_TIME = "yyyy_MM_dd_HH_mm_ss";

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getToday() {
        return format(DATE_TIME).format(new Date());
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" text. */
    public static long dateToStamp(String dateTime) throws ParseException {
        return format(DATE_TIME).parse(dateTime).getTime();
    }

    /** Now as the start of a media file's name, "yyyy_MM_dd_HH_mm_ss_". */
    public static String getCurrDateTime() {
        return format(FILE_TIME).format(new Date()) + "_";
    }

    /** A time in ms as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrDateTime(long time) {
        return format(DATE_TIME).format(new Date(time));
    }

    /** Now with milliseconds, for logs: "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getCurrDateTimeMillis() {
        return format(DATE_TIME + ".SSS").format(new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrDate() {
        return format(DATE).format(new Date());
    }

    /** Today as "yyyy-MM-dd", for date labels. */
    public static String getCurrDate2() {
        return getCurrDate();
    }

    public static String long2String(long time, String pattern) {
        return format(pattern).format(new Date(time));
    }

    public static String Date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    /** Milliseconds of a text in the given form, or 0. */
    public static long date2Long(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            return format(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text, or 0. */
    public static long date2Long(String text) {
        return String2long(text);
    }

    public static long String2long(String text, String pattern) {
        return date2Long(text, pattern);
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" text, or 0. */
    public static long String2long(String text) {
        if (text == null) {
            return 0;
        }
        for (String pattern : new String[]{DATE_TIME, "yyyy-MM-dd HH:mm", DATE}) {
            try {
                return format(pattern).parse(text.trim()).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    /** Milliseconds of the time at the start of a media file's name, or 0. */
    public static long DateTime2Long(String fileName) {
        if (fileName == null || fileName.length() < FILE_TIME.length()) {
            return 0;
        }
        return date2Long(fileName.substring(0, FILE_TIME.length()), FILE_TIME);
    }

    /** Midnight of the day the time falls on, in ms. */
    public static long getZeroClockTimestamp(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Today's midnight in ms. */
    public static Long getTimesmorning() {
        return getZeroClockTimestamp(System.currentTimeMillis());
    }

    public static String getToYdaymm(long time, String pattern) {
        return long2String(time, pattern);
    }

    /** Now in the given form. */
    public static String getToYdaymm(String pattern) {
        return long2String(System.currentTimeMillis(), pattern);
    }

    /** The day of a time in ms as "yyyy-MM-dd". */
    public static String ms2DateOnlyDay(long time) {
        return long2String(time, DATE);
    }

    /** The date a year ago as {year, month (1-12), day}. */
    public static int[] getDateOneYearAgo() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from an hour on. */
    public static String secondToTimeStr(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
