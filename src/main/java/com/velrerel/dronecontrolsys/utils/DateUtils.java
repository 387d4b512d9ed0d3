/*
 * Formats, parses and compares date-time strings and builds Chinese duration text for display.
 * Most methods create a new SimpleDateFormat with Locale.CHINA on each call, parse the input into
 * a Date, and then format or compare it. The shared DATE_TIME_FORMAT instance is used only by
 * formatElapsedBetween. Parsing failures are handled in three ways: some methods rethrow
 * ParseException, some return null or -1, and getWeekdayName falls back to the current time.
 * Duration text is assembled from whole units, and any unit with a zero count is omitted.
 */
package com.velrerel.dronecontrolsys.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Pattern for "yyyy-MM-dd HH:mm:ss". It uses the default locale and time zone, and
     * formatElapsedBetween reads through it via parseTimeMillis.
     */
    private final static DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * @param compactIsoTime 例：2017-06-1817:30:45
     * @param dateFormat     例："MM/dd HH:mm"
     */
    public static String reformatCompactDateTime(String compactIsoTime, String dateFormat) throws ParseException {
        // Returns null when the output pattern is empty or the input is null. Otherwise the input
        // is read with "yyyy-MM-ddHH:mm:ss", which has no separator between date and time.
        if (TextUtils.isEmpty(dateFormat) || compactIsoTime == null) {
            return null;
        } else {
            DateFormat f = new SimpleDateFormat(dateFormat, Locale.CHINA);
            return f.format(parseDateTime(compactIsoTime, "yyyy-MM-ddHH:mm:ss"));
        }
    }

    /**
     * 把日期字符串按指定格式(时分秒)进行格式化。
     *
     * @param date       输入日期字符串
     * @param dateFormat 日期格式
     * @return 日期字符串
     */
    public static String reformatDateTime(String date, String dateFormat) throws ParseException {
        // Returns null for an empty pattern or null input. A malformed input throws ParseException
        // from parseDateTime.
        if (TextUtils.isEmpty(dateFormat) || date == null) {
            return null;
        } else {
            DateFormat f = new SimpleDateFormat(dateFormat, Locale.CHINA);
            return f.format(parseDateTime(date, "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * 把日期字符串按指定格式进行格式化(仅日期)
     *
     * @param date       输入日期字符串
     * @param dateFormat 日期格式
     * @return 日期字符串
     */
    public static String reformatDate(String date, String dateFormat) throws ParseException {
        if (TextUtils.isEmpty(dateFormat) || date == null) {
            return null;
        } else {
            DateFormat f = new SimpleDateFormat(dateFormat, Locale.CHINA);

            // parseDate reads only the leading "yyyy-MM-dd", so trailing text after the date is
            // ignored. The output therefore shows midnight for any time fields the pattern asks
            // for.
            return f.format(DateUtils.parseDate(date));
        }
    }

    /**
     * 把日期按指定格式进行格式化。
     *
     * @param date       输入日期
     * @param dateFormat 日期格式
     * @return 日期字符串
     */
    public static String formatDate(java.util.Date date, String dateFormat) {
        // This is the only reformat-style method that starts from a Date instead of a string; it
        // returns null for null or empty arguments.
        if (TextUtils.isEmpty(dateFormat) || date == null) {
            return null;
        } else {
            DateFormat f = new SimpleDateFormat(dateFormat, Locale.CHINA);

            return f.format(date);
        }
    }

    /**
     * 转换成供显示的日期格式。
     */
    public static String formatDateForDisplay(String date) throws ParseException {
        // 转换成年月日
        SimpleDateFormat sdf;
        String str = null;
        if (date != null) {
            // The input must match "yyyy-MM-dd HH:mm:ss", or ParseException is thrown to the
            // caller. A null input skips parsing and returns null.
            java.util.Date d = DateUtils.parseDateTime(date, "yyyy-MM-dd' 'HH:mm:ss");
            java.util.Date d2 = Calendar.getInstance().getTime();

            // Compares calendar years in the default time zone through Date.getYear. Values from
            // the current year keep month, day and time; older or future values show a two-digit
            // year and the date only.
            if (d.getYear() == d2.getYear()) {
                sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
            } else {
                sdf = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
            }

            str = sdf.format(d);
        }

        return str;
    }

    /**
     * 判断两个日期(时间)是否为同日
     */
    public static boolean isSameDay(String date1, String date2) {
        java.util.Date d1 = null;
        java.util.Date d2 = null;

        if (date1 == null || date2 == null) {
            return false;
        }

        try {
            // Parsing reads from the start and ignores trailing text, so strings with seconds also
            // match. A date-only string fails and the method returns false.
            d1 = DateUtils.parseDateTime(date1, "yyyy-MM-dd HH:mm");
            d2 = DateUtils.parseDateTime(date2, "yyyy-MM-dd HH:mm");
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return isSameCalendarDay(d1, d2);

    }

    /**
     * Compares year, month and day of month in the default calendar and time zone, so two times on
     * the same date at different hours count as the same day.
     */
    private static boolean isSameCalendarDay(java.util.Date date1, java.util.Date date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        boolean isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 将代表秒的双精度浮点数转换为"00小时00分00秒"的字符串
     *
     * @param seconds 秒
     */
    public static String formatSecondsToHourMinSec(double seconds) {
        StringBuilder result = new StringBuilder();
        // Example: 3725.9 seconds gives 1 hour, (125.9 / 60) = 2 minutes and (3725.9 % 60) = 5
        // seconds after truncation, so the result is "1小时2分钟5秒".
        int hours = secondsToHours(seconds);
        int minutes = secondsToMinutePart(seconds);
        int secs = secondsToSecondPart(seconds);

        if (hours != 0) {
            result.append(hours);
            result.append("小时");
        }

        if (minutes != 0) {
            result.append(minutes);
            result.append("分钟");
        }

        if (secs != 0) {
            result.append(secs);
            result.append("秒");
        }

        // The result is empty only when every part is zero, such as input below one second. In
        // that case "~" is returned instead of an empty string.
        if (TextUtils.isEmpty(result.toString())) {
            result.append("~");
        }

        return result.toString();
    }

    /**
     * 将代表秒的双精度浮点数转换为"00小时00分钟"的字符串（秒以下忽略不计）
     *
     * @param seconds 秒
     */
    public static String formatSecondsToHourMin(double seconds) {
        StringBuilder result = new StringBuilder();
        int hours = secondsToHours(seconds);
        int minutes = secondsToMinutePart(seconds);
        int secs = secondsToSecondPart(seconds);

        if (hours != 0) {
            result.append(hours);
            result.append("小时");
        }

        if (minutes != 0) {
            result.append(minutes);
            result.append("分钟");
        }

        // Only hours and minutes are appended, so any input under 60 seconds ends here and yields
        // "~".
        if (TextUtils.isEmpty(result.toString())) {
            result.append("~");
        }

        return result.toString();
    }

    /**
     * 将毫秒转换为HH:mm:ss格式字符串
     */
    public static String formatMillisAsTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
        // With GMT the millis are read as a duration from the epoch, without a local offset. HH
        // wraps at 24: 90,061,000 ms (25h 1m 1s) gives "01:01:01".
        f.setTimeZone(TimeZone.getTimeZone("GMT"));

        return f.format(new Date(millis));
    }

    /**
     * 取指定日期时间格式的当前时间
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date());
    }

    /**
     * 只取时间部分
     */
    public static String nowTime() {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format
                (new java.util.Date());
    }

    /**
     * 只取小时分钟
     */
    public static String nowHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new java.util.Date());
    }

    /**
     * 取年月日及小时分钟
     */
    public static String nowDateMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new java.util.Date());
    }

    /**
     * 取一周前的时间
     */
    public static String dateOneWeekAgo() {
        // 7 * 24 * 3600 * 1000 = 604,800,000 is computed as an int and fits, then is subtracted
        // from the current millis.
        java.util.Date oneWeekAgo = new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000);

        return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.CHINA).
                format(oneWeekAgo);
    }

    /**
     * Parses the specified time text with the given format.
     *
     * @param dateString The time text to be parsed.
     * @param format     The format used to parse the time text.
     * @return The parsed time in milliseconds. If the text can't be parsed,
     * -1 will be returned.
     */
    public static long parseTimeMillis(String dateString, DateFormat format) {
        try {
            // Returns -1 on ParseException, and callers use -1 to mean "could not parse".
            return format.parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Splits a non-negative millisecond span into days, hours, minutes, seconds and milliseconds,
     * using the first `precision` units. Example: 90,061,001 ms with precision 3 gives "1天1小时1分钟",
     * and the leftover 1,001 ms is dropped. A nonzero span smaller than the last requested unit
     * yields an empty string.
     */
    private static String formatElapsed(long elapsedMillis, int precision) {
        if (elapsedMillis < 0 || precision <= 0) {
            return null;
        }


        final String units[] = {"天", "小时", "分钟", "秒", "毫秒"};
        final int[] numberScales = {86400000, 3600000, 60000, 1000, 1};

        // Precision above 5 is capped so units[precision - 1] stays in bounds.
        if (precision > units.length) {
            precision = units.length;
        }

        if (elapsedMillis == 0) {
            // Zero is reported in the finest requested unit: precision 2 gives "0小时".
            return "0" + units[precision - 1];
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < precision; i++) {
            // Units with a zero count are skipped, so 3,600,000 ms at precision 3 gives "1小时" with
            // no "0分钟".
            if (elapsedMillis >= numberScales[i]) {
                long num = elapsedMillis / numberScales[i];
                elapsedMillis -= num * numberScales[i];
                sb.append(num).append(units[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Formats the absolute difference between startTime and endTime, up to given
     * precision.
     *
     * @param startTime            Format is "yyyy-MM-dd HH:mm:ss".
     * @param endTime              Format is "yyyy-MM-dd HH:mm:ss".
     * @param precisionOfTimeUnits number of units used, starting from days: 1 - days only,
     *                             2 - down to hours, 3 - down to minutes, 4 - down to seconds,
     *                             5 - down to milliseconds
     * @return Formatted difference in String. null if precisionOfTimeUnits is not positive or
     * either time can't be parsed.
     */
    public static String formatElapsedBetween(String startTime,
                                              String endTime, int precisionOfTimeUnits) {
        DateFormat d = DATE_TIME_FORMAT;
        long end = parseTimeMillis(endTime, d);
        long start = parseTimeMillis(startTime, d);
        if (end == -1 || start == -1) {
            return null;
        }
        // The absolute difference makes the argument order irrelevant, and formatElapsed returns
        // null for non-positive precision.
        return formatElapsed(Math.abs(end - start), precisionOfTimeUnits);
    }


    /**
     * 取yyyy-MM-dd格式的当前日期
     */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 取明天的日期
     */
    public static String tomorrowDate() {
        // Tomorrow is the current instant plus 86,400,000 ms, formatted as a date only.
        java.util.Date tomorrow = new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000);

        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow);
    }

    /**
     * 取明天的日期加上输入中的时间部分，输入无效时返回当前时间
     */
    public static String tomorrowDateTime(String dateTime) {
        if (dateTime == null) {
            return nowDateMinute();
        }
        // The input must split on single spaces into exactly two pieces. The second piece is
        // copied as is, without checking its format.
        String[] splitDate = dateTime.split(" ");
        if (splitDate.length != 2) {
            return nowDateMinute();
        } else {
            if (splitDate[1] == null) {
                return nowDateMinute();
            } else {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                // Only the date comes from tomorrow; the time part is taken from the input. Any
                // invalid input instead returns the current "yyyy-MM-dd HH:mm".
                String date = f.format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000));


                return date + " " + splitDate[1];
            }

        }
    }

    /**
     * 判断两个日期的关系,判断时分秒
     */
    public static int compareDateMinuteNotBefore(String date1, String date2) {
        long t1;
        long t2;
        try {
            t1 = parseDateMinute(date1).getTime();
            t2 = parseDateMinute(date2).getTime();
        } catch (ParseException e) {
            Log.i("wan_time", "compareTime: " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        // Returns 0 when date1 is the same as or later than date2, and 1 when it is earlier; -1
        // means either string failed "yyyy-MM-dd HH:mm".
        if (t1 >= t2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 是否之后
     */
    public static int compareDateMinuteAfter(String date1, String date2) {
        long t1;
        long t2;
        try {
            t1 = parseDateMinute(date1).getTime();
            t2 = parseDateMinute(date2).getTime();
        } catch (ParseException e) {
            Log.i("wan_time", "compareTime: " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        // Here equality returns 1, so 0 means date1 is strictly later.
        if (t1 > t2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 是否之后
     */
    public static int compareDateAfter(String date1, String date2) {
        long t1;
        long t2;
        try {
            // Only the "yyyy-MM-dd" part is compared, so two times on the same date are treated as
            // equal and give 1.
            t1 = parseDate(date1).getTime();
            t2 = parseDate(date2).getTime();
        } catch (ParseException e) {
            Log.i("wan_time", "compareTime: " + e.getMessage());
            e.printStackTrace();
            return -1;
        }
        if (t1 > t2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 0 when date1 is before date2, otherwise 1
     */
    public static int compareDate(java.util.Date date1, java.util.Date date2) {
        return date1.before(date2) ? 0 : 1;
    }

    /**
     * 判断两个时间的关系,只判断时分
     */
    public static int compareTimeNotBefore(String date1, String date2) {
        long t1;
        long t2;
        try {
            // Both "HH:mm" values parse onto the same base day, so only time of day is compared.
            // Returns 0 if date1 is not earlier, 1 if earlier, and -1 on parse failure.
            t1 = parseTime(date1).getTime();
            t2 = parseTime(date2).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        if (t1 >= t2) {
            return 0;
        } else {
            return 1;
        }
    }

    public static String getWeekdayName(String date) {
        SimpleDateFormat p = new SimpleDateFormat("yyyy-MM-dd");
        String[] daysOfWeek = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so today's weekday name is
            // returned.
            c.setTime(p.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting one indexes the array
        // that starts with "周日".
        int day = c.get(Calendar.DAY_OF_WEEK) - 1;
        return daysOfWeek[day < 0 ? 0 : day];
    }

    public static String normalizeIsoDate(String date, String dateFormat) throws ParseException {
        if (TextUtils.isEmpty(dateFormat) || date == null) {
            return null;
        } else {
            // replaceAll replaces every "T" with a space, turning an ISO "date T time" value into
            // "date time". dateFormat is checked only for emptiness.
            if (date.contains("T")) {
                return date.replaceAll("T", " ");
            } else {
                return date;
            }
        }
    }


    public static java.util.Date parseTime(String dateTimeString) throws ParseException {
        // With no date fields in the pattern, the result falls on the epoch day in the default
        // time zone.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).parse(dateTimeString);
    }

    public static java.util.Date parseDate(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(s);
    }

    public static java.util.Date parseDateMinute(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(s);
    }

    public static java.util.Date parseDateTimeSeconds(String s) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(s);
    }

    public static java.util.Date parseDateTime(String date, String dateFormat) throws ParseException {
        return new SimpleDateFormat(dateFormat, Locale.CHINA).parse(date);
    }

    public static java.util.Date now() {
        return new java.util.Date();
    }

    public static int getYear() {
        java.util.Date today = now();

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        return c.get(Calendar.YEAR);
    }

    public static int getMonth() {
        java.util.Date today = now();

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Calendar.MONTH is zero-based, so January returns 0.
        return c.get(Calendar.MONTH);
    }

    public static int getDayOfMonth() {
        java.util.Date today = now();

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayOfWeek() {
        java.util.Date today = now();

        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // Sunday is 1 and Saturday is 7.
        return c.get(Calendar.DAY_OF_WEEK);
    }

    public static int getHourOfDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinuteOfHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    public static String nowTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String addMinutes(String datetime, int minutes) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        java.util.Date d = null;
        try {
            // Returns null if the input is not "yyyy-MM-dd HH:mm".
            d = s.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }


        // Negative minutes move backwards. Example: "… 10:50" plus 15 gives "… 11:05", and a
        // change of day or month is carried over through the millis.
        long resultMillis = d.getTime() + minutes * 60 * 1000;
        s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        return s.format(new Date(resultMillis));
    }

    public static long diffMillis(String timeA, String timeB) throws ParseException {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date dateA = s.parse(timeA);
        java.util.Date dateB = s.parse(timeB);

        // The result is positive when timeA is later than timeB. Either string failing "yyyy-MM-dd
        // HH:mm:ss" throws ParseException.
        return dateA.getTime() - dateB.getTime();

    }

    /**
     * 将代表秒的双精度浮点数转换为对应的小时数
     */
    private static int secondsToHours(double seconds) {
        return (int) (seconds / 3600);
    }

    /**
     * 将代表秒的双精度浮点数转换为对应的分钟数（不满整数小时的那部分）
     */
    private static int secondsToMinutePart(double seconds) {
        // Takes the remainder within the current hour and then whole minutes: 3725 s → 125 s → 2.
        return (int) ((seconds % 3600) / 60);
    }

    /**
     * 将代表秒的双精度浮点数转换为对应的秒数（不满整分钟的那部分）
     */
    private static int secondsToSecondPart(double seconds) {
        // Keeps the part under one minute, truncated: 3725.9 s → 5.
        return (int) (seconds % 60);
    }
}
