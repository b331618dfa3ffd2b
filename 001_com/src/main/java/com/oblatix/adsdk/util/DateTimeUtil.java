/*
 * Converts between date strings, Date, Calendar and epoch-millisecond values, and answers range
 * and day-count questions about them. Most pattern-based parsing goes through parseStringToDate,
 * which reports failure by returning null; the string-to-millis helpers turn that null into 0 and
 * the range checks turn it into false. The fixed-width converters read fields at set character
 * positions of 19-, 14- and 15-character strings instead of using a pattern. Formatting uses the
 * device default locale, and default-zone calendars and formatters, except
 * formatDateToStringChina, which formats in GMT+8. No state is shared between calls; formatters
 * and calendars are created inside each method.
 */
package com.oblatix.adsdk.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期操作类
 */
public class DateTimeUtil {

    /**
     * Pattern strings for SimpleDateFormat; TIME_FORMAT is the default for the string-based
     * helpers below and matches the fixed positions read by convert19Calender and written by
     * convert19Time.
     */
    public static final String PATTERN_YYMMDD = "yyyyMMdd";
    public static final String PATTERN_YYMMDD_HH_MM_SS = "yyyyMMddHHmmss";
    public static final String PATTERN_MMDD_HH_MM_SS_2 = "yyyy年MM月dd日 HH:mm:ss";
    public static final String PATTERN_MMDD_HH_MM_2 = "yyyy年MM月dd日 HH:mm";
    public static final String PATTERN_MMDD   = "yyyy年MM月dd日";
    public static final String PATTERN_MM_DD_HH_MM = "MM月dd日 HH:mm";
    public static final String PATTERN_MMDD_HH_MM = "MM/dd HH:mm";
    public static final String PATTERN_MMDD_HH_MM2 = "MM-dd HH:mm";
    public static final String PATTERN_HH_MM_SS = "HH:mm:ss";
    public static final String PATTERN_HH_MM = "HH:mm";
    /**
     * kk counts hours 1 to 24, so midnight prints as 24:mm where HH would print 00:mm.
     */
    public static final String PATTERN_KK_MM = "kk:mm";
    public static final String PATTERN_MD_HH_MM = "M-d HH:mm";
    public static final String PATTERN_MD_KK_MM = "M-d kk:mm";
    public static final String DAY_FORMAT = "yyyy-MM-dd";
    public static final String DAY_FORMAT2 = "MM-dd";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * XXX writes the zone offset in ISO form such as +08:00, or Z for a zero offset.
     */
    public static final String TIME_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    public static final String TIME_FORMAT2 = "yyyy-MM-dd HH:mm";

    /**
     * 字符串转Date
     *
     * @param source 时间字符串
     * @param format 时间格式
     * @return 时间
     */
    public static Date parseStringToDate(String source, String format) {
        // Null or empty source returns null before any formatter is built; other failures, such as
        // a pattern SimpleDateFormat rejects or text it cannot parse, are caught below and also
        // give null.
        if (source == null || source.isEmpty()) {
            return null;
        }

        try {
            // Each call creates its own SimpleDateFormat, so no formatter instance is shared
            // between threads.
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
            // parse reads from the start and does not require the whole string to match, so
            // trailing text after a complete date is ignored; the formatter is lenient by default,
            // so month 13 rolls into the next year instead of failing.
            return df.parse(source);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析时间字符串
     *
     * @param source 时间字符串
     * @param format 时间格式
     * @return Calendar类型
     */
    public static Calendar parseStringToCalendar(String source, String format) {
        if (source == null || source.isEmpty()) {
            return null;
        }

        try {
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
            // The calendar starts at the current time and is overwritten by the parsed instant; a
            // parse failure throws before setTime, so the method returns null.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(source));
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 格式化时间到字符串
     *
     * @param date   时间
     * @param format 格式
     * @return 字符串
     */
    public static String formatDateToString(Date date, String format) {
        if (date == null) {
            return null;
        }
        // Not wrapped in try, so an invalid pattern throws IllegalArgumentException to the caller.
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        return df.format(date);
    }

    /**
     * 将时间字符串转成时间戳
     *
     * @param source 原始时间字符串
     * @return 时间戳
     */
    public static long formatStringToLong(String source) {
        return formatStringToLong(source, TIME_FORMAT);
    }

    /**
     * 将时间字符串转成时间戳
     *
     * @param source 原始时间字符串
     * @param format 时间格式
     * @return 时间戳
     */
    public static long formatStringToLong(String source, String format) {
        // 0 stands for both empty input and a parse failure, and is also the epoch instant.
        if (TextUtils.isEmpty(source)) return 0;
        Date date = parseStringToDate(source, format);
        return date != null ? date.getTime() : 0;
    }

    /**
     * 获取当前时间,并格式化
     *
     * @param pattern 时间格式
     * @return 时间字符串
     */
    public static String getNowTime(String pattern) {
        // An invalid pattern gives an empty string here rather than null.
        String result;
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
            result = df.format(new Date());
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    /**
     * 判断当前时间是否是在一段时间内
     *
     * @param beginTime   开始时间（包含）
     * @param endTime     结束时间（包含）
     * @param formatPatte 时间格式
     * @return true or false
     */
    public static boolean isTimeInNow(String beginTime, String endTime, String formatPatte) {
        Date begin = parseStringToDate(beginTime, formatPatte);
        Date end = parseStringToDate(endTime, formatPatte);
        // An unparsable bound makes the whole check false rather than leaving that side open.
        if (begin == null || end == null) return false;
        Date now = new Date();
        //如果当前时间大于开始时间，小于结束时间
        return begin.getTime() <= now.getTime() && end.getTime() >= now.getTime();
    }

    /**
     * 判断当前时间是否是在一段时间内
     *
     * @param beginTime 开始时间（包含）
     * @param endTime   结束时间（包含）
     * @return true or false
     */
    public static boolean isTimeInNow(String beginTime, String endTime) {
        // Both bounds must be in TIME_FORMAT, e.g. "2020-06-22 00:00:00".
        return isTimeInNow(beginTime, endTime, DateTimeUtil.TIME_FORMAT);
    }

    /**
     * 格式化时间字符串的显示格式
     *
     * @param source  原始的时间字符串
     * @param pattern 时间格式
     * @return 转换后的字符串
     */
    public static String formatDateToString(String source, String pattern) {
        // The source must be in TIME_FORMAT, e.g. "2020-06-22 10:15:30" with pattern "HH:mm" gives
        // "10:15"; other input gives null.
        Date date = parseStringToDate(source, DateTimeUtil.TIME_FORMAT);
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 格式化时间字符串的显示格式
     *
     * @param source        原始的时间字符串
     * @param sourcePattern 原时间格式
     * @param newPattern    新的时间格式
     * @return 转换后的字符串
     */
    public static String formatDateToString(String source, String sourcePattern, String newPattern) {
        // Both patterns come from the caller, e.g. "20200622" with PATTERN_YYMMDD and DAY_FORMAT
        // gives "2020-06-22".
        Date date = parseStringToDate(source, sourcePattern);
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(newPattern, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 根据时间戳获取时分秒格式化字符串
     * System.currentTimeMillis()可以获得系统时间戳
     */
    public static String formatTimeStamp(long time) {
        // Zero or negative values come back as their digits, e.g. -5 gives "-5", instead of being
        // formatted.
        if (time <= 0) {
            return String.valueOf(time);
        }
        Date date = new Date(time);
        // Only the time of day in the default zone is kept; the date part is dropped.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_HH_MM_SS, Locale.getDefault());
        return format.format(date);
    }

    public static String formatTimeToYMDHMS(long time) {
        // Unlike formatTimeStamp, a non-positive value gives null here.
        if (time <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        date.setTime(time);
        calendar.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        return format.format(calendar.getTime());
    }

    public static Calendar convert19Calender(String str) {
        // Shorter strings return null; longer ones are accepted and characters after index 18 are
        // ignored.
        if (str == null || str.length() < 19) {
            return null;
        }

        try {
            // Fields are read at fixed offsets and the separators at indexes 4, 7, 10, 13 and 16
            // are not checked, so "2020-06-22 10:15:30" and "2020/06/22T10.15.30" give the same
            // result; a field parseInt rejects throws and ends in null.
            int y = Integer.parseInt(str.substring(0, 4));
            int m = Integer.parseInt(str.substring(5, 7));
            int d = Integer.parseInt(str.substring(8, 10));
            int hh = Integer.parseInt(str.substring(11, 13));
            int mm = Integer.parseInt(str.substring(14, 16));
            int ss = Integer.parseInt(str.substring(17, 19));
            // Calendar months are zero-based, hence m - 1; GregorianCalendar is lenient by
            // default, so a day of 32 rolls into the next month.
            return new GregorianCalendar(y, m - 1, d, hh, mm, ss);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static long get19TimeInMillis(String str) {
        Calendar cal = convert19Calender(str);
        // 0 means the string could not be converted.
        return cal != null ? cal.getTimeInMillis() : 0;
    }

    public static Calendar convert14Calender(String str) {
        if (str == null || str.length() < 14) {
            return null;
        }

        // The whole string must be digits, including any characters past the first 14, which are
        // otherwise ignored; e.g. "20200622101530" gives 2020-06-22 10:15:30.
        if (!TextUtils.isDigitsOnly(str)) {
            return null;
        }

        String[] array = new String[7];

        array[0] = str.substring(0, 4);
        array[1] = str.substring(4, 6);
        array[2] = str.substring(6, 8);
        array[3] = str.substring(8, 10);
        array[4] = str.substring(10, 12);
        array[5] = str.substring(12, 14);

        try {
            int y = Integer.parseInt(array[0]);
            int m = Integer.parseInt(array[1]);
            int d = Integer.parseInt(array[2]);
            int hh = Integer.parseInt(array[3]);
            int mm = Integer.parseInt(array[4]);
            int ss = Integer.parseInt(array[5]);
            return new GregorianCalendar(y, m - 1, d, hh, mm, ss);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static long get14TimeInMillis(String str) {
        Calendar cal = convert14Calender(str);
        // 0 means the string could not be converted.
        return cal != null ? cal.getTimeInMillis() : 0;
    }

    public static Calendar convert16Calender(String str) {
        // Needs 15 characters; index 8 is a separator that is skipped and not checked, e.g.
        // "20200622T101530" gives 2020-06-22 10:15:30.
        if (str == null || str.length() < 15) {
            return null;
        }

        String[] arr = new String[7];
        arr[0] = str.substring(0, 4);    // year
        arr[1] = str.substring(4, 6);    // month
        arr[2] = str.substring(6, 8);    // day
        arr[3] = str.substring(9, 11);    // hour
        arr[4] = str.substring(11, 13);    // minute
        arr[5] = str.substring(13, 15);    // second

        // No digit check is done beforehand; a field parseInt rejects throws here and the method
        // returns null.
        try {
            int y = Integer.parseInt(arr[0]);
            int m = Integer.parseInt(arr[1]);
            int d = Integer.parseInt(arr[2]);
            int hh = Integer.parseInt(arr[3]);
            int mm = Integer.parseInt(arr[4]);
            int ss = Integer.parseInt(arr[5]);
            return new GregorianCalendar(y, m - 1, d, hh, mm, ss);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String convert19Time(Calendar cal) {
        if (cal == null)
            return null;
        int y = cal.get(Calendar.YEAR);
        // MONTH is zero-based, so 1 is added back to give the 01-12 form that convert19Calender
        // reads.
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);
        int ss = cal.get(Calendar.SECOND);
        // Produces the TIME_FORMAT layout, so the result can be read back by convert19Calender or
        // by parseStringToDate with TIME_FORMAT.
        return String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:%02d", y, m, d, hh, mm, ss);
    }

    public static String OSD2Time(Calendar ca) {
        SimpleDateFormat s = new SimpleDateFormat(PATTERN_HH_MM_SS, Locale.getDefault());
        // DateFormat.format accepts a Number as epoch milliseconds, so the long is boxed and
        // printed as time of day; ca must not be null.
        return s.format(ca.getTimeInMillis());
    }

    /**
     * 获取当前系统时间
     */
    public static Date getNow() {
        return Calendar.getInstance().getTime();
    }

    // 某一天的开始 eg: 2014-12-2 00:00:00:000
    public static Date beginDate(Date date) {

        // date must not be null, since Calendar.setTime reads its time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    //获取某一天开始时间的日历
    public static Calendar beginDateCalendar(Date date) {
        // Same result as beginDate, but the Calendar is returned so the caller can keep adjusting
        // fields.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    //某一天的结束 eg 2014-12-2 23:59:59
    public static Date endDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        // Milliseconds are set to 999, so the result is 23:59:59.999.
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    public static Calendar endDateCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        return calendar;
    }

    public static boolean isSameDate(Calendar cal1, Calendar cal2) {
        // Each field is read in its calendar's own time zone, so one instant can compare as
        // different days when the zones differ.
        return cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR) && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isSameYear(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * 是否是今天
     */
    public static boolean isToday(long timestamp) {
        // Both calendars use the default zone, so "today" means the local calendar day; 23:59
        // yesterday and 00:01 today differ despite being two minutes apart.
        Calendar thenCal = Calendar.getInstance();
        thenCal.setTimeInMillis(timestamp);

        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        return thenCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && thenCal.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    public static String formatDateToStringChina(Date date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        // The zone is fixed to GMT+8 whatever the device zone is, so the output can differ from
        // formatDateToString for the same Date.
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return df.format(date);
    }

    /**
     * 获取日期数字型
     *
     * @param date 时间
     * @return 数字型日期：20200622
     */
    public static String getDateInt(Date date) {
        // date must not be null; e.g. 22 June 2020 gives the text "20200622".
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
    }

    /**
     * 获取两个时间相差的天数
     *
     * @param start 开始
     * @param end   结束
     * @return 相差的天数
     */
    public static int daysBetween(Calendar start, Calendar end) {
        long endTime = end.getTimeInMillis();
        long startTime = start.getTimeInMillis();
        // 86,400,000 ms per day fits in int; integer division drops partial days toward zero, so
        // 36 hours gives 1, -36 hours gives -1 and a 23-hour span gives 0.
        return (int) ((endTime - startTime) / (1000 * 3600 * 24));
    }

    /**
     * 两个日期相差的天数（按日历日计算）
     *
     * @param calendar1 开始时间
     * @param calendar2 结束时间
     * @return 相差的天数
     */
    public static int differentDays(Calendar calendar1, Calendar calendar2)
    {
        // Counts calendar days rather than elapsed 24-hour blocks, so 23:00 to 01:00 the next day
        // gives 1 where daysBetween gives 0.
        int day1= calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);

        int year1 = calendar1.get(Calendar.YEAR);


        int year2 = calendar2.get(Calendar.YEAR);
        if(year1!=year2)
        {
            int timeDistance = 0 ;
            for(int i = year1 ; i < year2 ; i ++)
            {
                // Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2000 is
                // leap, 1900 is not.
                if(i%4==0 && i%100!=0 || i%400==0)    // 闰年
                {
                    timeDistance += 366;
                }
                else    // 不是闰年
                {
                    timeDistance += 365;
                }
            }
            // Runs only when year1 is later, making the result negative; e.g. day 1 of 2021 to day
            // 1 of 2020 gives -366 because 2020 is leap.
            for(int i = year2 ; i < year1 ; i ++)
            {
                timeDistance -= (i%4==0 && i%100!=0 || i%400==0) ? 366 : 365;
            }
            // Whole years from year1 up to year2 are added (subtracted when year1 is later), then
            // the day-of-year gap. For example, 2019-12-31 (day 365) to 2020-01-01 (day 1) gives
            // 365 + (1 - 365) = 1.
            return timeDistance + (day2-day1) ;
        }
        else    // 同一年
        {
            return day2-day1;
        }
    }

    public static String getCustomTime(long timez,int days,int hour,int minute,int second){
        // timez is epoch milliseconds; days may be negative to move back.
        Date date = new Date(timez);
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.add(Calendar.DAY_OF_MONTH,days);
        date=now.getTime();
        // The deprecated Date setters apply hour, minute and second in the default zone after the
        // day shift; milliseconds from timez remain but are not printed, e.g. 2020-06-22 15:00
        // with days 1 and 8, 0, 0 gives "2020-06-23 08:00:00".
        date.setHours(hour);
        date.setMinutes(minute);
        date.setSeconds(second);
        String time= formatDateToString(date,"yyyy-MM-dd HH:mm:ss");

        // Also writes the result to standard output on every call.
        System.out.println("设定的时间为："+time);
        return time;
    }

    // 判断是否在某个时间段内
    public static boolean isTimeInScope(long osdTimeZ, String startDateString, String endDateString) {

        // Both bounds must be in TIME_FORMAT; osdTimeZ is epoch milliseconds compared with
        // inclusive bounds.
        Date startDate = DateTimeUtil.parseStringToDate(startDateString, DateTimeUtil.TIME_FORMAT);
        Date endDate = DateTimeUtil.parseStringToDate(endDateString, DateTimeUtil.TIME_FORMAT);

        Date osdDate = new Date(osdTimeZ);
        if (startDate == null || endDate == null) return false;

        // Same inclusive bounds as isTimeInNow, against the given timestamp instead of the clock.
        if (startDate.getTime() <= osdDate.getTime() && endDate.getTime() >= osdDate.getTime()) {
            return true;
        } else {
            return false;
        }
    }

}
