package com.dortemex.android.lib.util;

import com.dortemex.mpos.charge.pos.utils.WLDateUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static date helpers; those the payment part's WLDateUtil already has are handed on to it. A new SimpleDateFormat is built for each call because that class is not
 * thread-safe. Server timestamps may arrive as "/Date(millis)/".
 */
public class DateUtil {

    public static String DateToShortStr(Date date)
    {
        return WLDateUtil.DateToShortStr(date);
    }

    public static Date StringToDate(String date)
    {
        return WLDateUtil.StringToDate(date);
    }

    /**
     * 将日期型转成 yyyy-MM-dd hh:mm:ss字符串
     *
     * @param date
     * @return
     */
    public static String DateToString(Date date)
    {
        return WLDateUtil.DateToString(date);
    }

    /**
     * 比较连个字符串型的日期大小
     *
     * @param date1
     * @param date2
     * @return 整型(-1，0，1)
     * @功能描述 字符串型日期大小比较 date1 > date2: 返回1(整型) date1 = date2: 返回0 date1 < date2: 返回-1
     */
    public static int compareShortDate(String date1, String date2)
    {
        return WLDateUtil.compareShortDate(date1, date2);
    }

    /**
     * 按照指定的格式格式化日期字符串
     *
     * @param date   日期
     * @param format 期望的日期格式，如"yyyy-MM-dd"
     */
    public static String format(Date date, String format)
    {
        return WLDateUtil.format(date, format);
    }

    /**
     * 格式化日期,yyyy-MM-dd
     */
    public static String formatDate(Date date)
    {
        return WLDateUtil.formatDate(date);
    }

    public static String formatDateWithChinese(String strDate)
    {
        return WLDateUtil.formatDateWithChinese(strDate);
    }

    /**
     * 格式化后台返回的预约时间
     */
    public static String formatReserveTime(String strDate)
    {
        return WLDateUtil.formatReserveTime(strDate);
    }

    /**
     * 格式化后台返回的时间 返回时间
     */
    public static String formatSYPayDate(String strdate)
    {
        return WLDateUtil.formatSYPayDate(strdate);
    }

    /**
     * 根据传入的年，月获取本月第一天
     */
    public static String getFirstDayOfMonth(int year, int month)
    {
        return WLDateUtil.getFirstDayOfMonth(year, month);
    }

    /**
     * 根据传入的年获取当年第一个月第一天
     */
    public static String getFirstDayOfYear(int year)
    {
        return WLDateUtil.getFirstDayOfYear(year);
    }

    /**
     * 根据传入的年获取本年最后一天
     */
    public static String getLastDayOfYear(int year)
    {
        return WLDateUtil.getLastDayOfYear(year);
    }

    /**
     * 获取当前系统时间(yyMMddHHmmss)
     */
    public static String getCurrentNowTime()
    {
        return WLDateUtil.getCurrentNowTime();
    }

    /**
     * 计算指定的两个字符串类型的日期相差的天数
     */
    public static long getDateSpace(String date1, String date2)
    {
        return WLDateUtil.getDateSpace(date1, date2);
    }

    /**
     * 格式化日期和时间yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date)
    {
        return WLDateUtil.getDateTime(date);
    }

    public static int getDay(Date theDate)
    {
        return WLDateUtil.getDay(theDate);
    }

    public static int getDaysByYearMonth(int year, int month)
    {
        return WLDateUtil.getDaysByYearMonth(year, month);
    }

    public static String getEndTime(int currentYear, int currentQuarter)
    {
        return WLDateUtil.getEndTime(currentYear, currentQuarter);
    }

    /**
     * 获取某年某月最后一天
     *
     * @param year  年
     * @param month 月
     * @return 最后一天
     */
    public static String getLastDayOfMonth(int year, int month)
    {
        return WLDateUtil.getLastDayOfMonth(year, month);
    }

    /**
     * 获取日期的毫秒值
     * 日期格式必须为：Date
     */
    public static long getMillis(Date theDate)
    {
        return WLDateUtil.getMillis(theDate);
    }

    public static String getMillisToStringTime(String serverTime)
    {
        return WLDateUtil.getMillisToStringTime(serverTime);
    }

    public static String getMillisToStringTime(long millis)
    {
        return WLDateUtil.getMillisToStringTime(millis);
    }

    public static int getMonth(Date theDate)
    {
        return WLDateUtil.getMonth(theDate);
    }

    public static String getNowSystemTime()
    {
        return WLDateUtil.getNowSystemTime();
    }

    public static String getStartTime(int currentYear, int currentQuarter)
    {
        return WLDateUtil.getStartTime(currentYear, currentQuarter);
    }

    public static String getTime(Date date)
    {
        return WLDateUtil.getTime(date);
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public static String getTimeStamp()
    {
        return WLDateUtil.getTimeStamp();
    }

    public static String getTimes(String jsondate)
    {
        return WLDateUtil.getTimes(jsondate);
    }

    public static String getToadayDate()
    {
        return WLDateUtil.getToadayDate();
    }

    public static String getTodayDateFormat()
    {
        return WLDateUtil.getTodayDateFormat();
    }

    public static String getTodayDateFormatWithoutDay()
    {
        return WLDateUtil.getTodayDateFormatWithoutDay();
    }

    /**
     * 获取星期
     */
    public static String getWeek(String strdate)
    {
        return WLDateUtil.getWeek(strdate);
    }

    public static int getYear(Date theDate)
    {
        return WLDateUtil.getYear(theDate);
    }

    public static boolean isSameDay(String lastRefreshTime)
    {
        return WLDateUtil.isSameDay(lastRefreshTime);
    }

    public static Date parseDate(String date, String format)
    {
        return WLDateUtil.parseDate(date, format);
    }

    public static String formatDate(String Time)
    {
        return WLDateUtil.formatDate(Time);
    }

    public static Date parseDate(String date)
    {
        return WLDateUtil.parseDate(date);
    }

    /**
     * 根据月份获取所在季度
     *
     * @param currentYear
     * @param currentQuarter 月份
     * @return 季度(1-4)，月份不在1-12之间时返回1
     */
    public static int getCurrentQuarter(int currentYear, int currentQuarter)
    {
        return WLDateUtil.getCurrentQuarter(currentYear, currentQuarter);
    }

    /**
     * Date as yyyy-MM-dd.
     */
    public static String DateToStringYMD(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * The current year, e.g. "2024".
     */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Year and month of a date as yyyy-MM.
     */
    public static String getYearMonth(Date date) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(date);
    }

    /**
     * Year of a yyyy-MM-dd date; 0 when it cannot be read.
     */
    public static int getYear(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? 0 : getYear(parsed);
    }

    /**
     * Builds a date from year, month (1 to 12) and day.
     */
    public static Date parseDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    /**
     * Weekday name of a date, as getWeek(String) gives it.
     */
    public static String getWeek(Date date) {
        if (date == null) {
            return "";
        }
        return getWeek(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
    }

    /**
     * True when a yyyy-MM-dd date is today.
     */
    public static boolean isToday(String date) {
        if (date == null || date.length() < 10) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        return today.equals(date.substring(0, 10));
    }

    /**
     * Day of month of a yyyy-MM-dd date, without zero padding ("" when it cannot be read).
     */
    public static String dayOfMonth(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return "";
        }
        return String.valueOf(getDay(parsed));
    }

    /**
     * True when a yyyy-MM-dd date falls on Saturday or Sunday.
     */
    public static boolean isWeedend(String date) {
        int week = convertWeek(date);
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }

    /**
     * Calendar.DAY_OF_WEEK of a yyyy-MM-dd date (1 = Sunday ... 7 = Saturday); 0 when it cannot
     * be read.
     */
    public static int convertWeek(String date) {
        Date parsed = parseDate(date);
        if (parsed == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Millis as MM-dd HH:mm.
     */
    public static String getMonthDate(long millis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Seconds as HH:mm:ss (mm:ss below one hour).
     */
    public static String secToTime(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * Millis (plain or in the server's "/Date(millis)/" form) as yyyy-MM-dd; other text is
     * returned unchanged.
     */
    public static String getMillisToStringDate(String millis) {
        if (millis == null || millis.length() == 0) {
            return "";
        }
        String value = millis.replace("/Date(", "").replace(")/", "");
        try {
            return DateToShortStr(new Date(Long.parseLong(value)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /**
     * A server time ("/Date(millis)/", millis or yyyy-MM-dd HH:mm:ss) as yy-MM-dd.
     */
    public static String getMillisToShortYearDate(String serverTime) {
        if (serverTime == null || serverTime.length() == 0) {
            return "";
        }
        Date date = null;
        String value = serverTime.replace("/Date(", "").replace(")/", "");
        try {
            date = new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            date = parseDate(serverTime);
        }
        if (date == null) {
            return serverTime;
        }
        return new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(date);
    }

    /**
     * Millis as yyyy-MM-dd HH:mm:ss.
     */
    public static String formatMsecToDateTimes(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Millis of a date text read with the given pattern; 0 when it cannot be read.
     */
    public static long dateToStamp(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
            return parsed == null ? 0 : parsed.getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
