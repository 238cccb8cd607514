package com.dortemex.android.lib.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static date helpers. A new SimpleDateFormat is built for each call because that class is not
 * thread-safe. Server timestamps may arrive as "/Date(millis)/".
 */
public class DateUtil {

    public static String DateToShortStr(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String str = format.format(date);
        return str.trim();
    }

    public static Date StringToDate(String date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strtodate = null;
        try
        {
            strtodate = format.parse(date);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return strtodate;
    }

    /**
     * 将日期型转成 yyyy-MM-dd hh:mm:ss字符串
     *
     * @param date
     * @return
     */
    public static String DateToString(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str = format.format(date);
        return str.trim();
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
        try
        {
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            try
            {
                // If either string fails to parse, the message is printed and the comparison still
                // runs. A side that failed keeps the current time from Calendar.getInstance().
                c1.setTime(df1.parse(date1));
                c2.setTime(df1.parse(date2));
            } catch (ParseException e)
            {
                System.err.println("格式不正确");
            }
            int result = c1.compareTo(c2);
            return result;
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 按照指定的格式格式化日期字符串
     *
     * @param date   日期
     * @param format 期望的日期格式，如"yyyy-MM-dd"
     */
    public static String format(Date date, String format)
    {
        String result = "";
        try
        {
            // A null date gives "". An invalid pattern throws inside the try and also gives "".
            if (date != null)
            {
                SimpleDateFormat sdf = null;
                sdf = new SimpleDateFormat(format);
                result = sdf.format(date);
            }
        } catch (Exception ignored)
        {
        }
        return result;
    }

    /**
     * 格式化日期,yyyy-MM-dd
     */
    public static String formatDate(Date date)
    {
        return format(date, "yyyy-MM-dd");
    }

    public static String formatDateWithChinese(String strDate)
    {
        if (strDate == null || strDate.length() <= 0) return "";
        // Strips the "/Date(" and ")/" wrapper. Anything left that is not a plain long makes
        // parseLong throw, and nothing here catches it. A null or empty input returns "".
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        DateFormat df = new SimpleDateFormat("yyyy年M月d日");//设置日期格式
        return df.format(date);
    }

    /**
     * 格式化后台返回的预约时间
     */
    public static String formatReserveTime(String strDate)
    {
        if (strDate == null || strDate.length() <= 0) return "";
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        Date nowTime = new Date();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        String nowString = df.format(nowTime);
        String dateString = df.format(date);
        // The pattern yyyy-MM-dd HH:mm is 16 characters. The first 10 are the date and characters
        // 11 to 15 are HH:mm. A time on the current local day becomes "今天 HH:mm".
        String nowYMD = nowString.substring(0, 10);
        String dateYMD = dateString.substring(0, 10);
        String retValues = dateString;
        if (nowYMD.equals(dateYMD))
        {
            retValues = "今天" + " " + dateString.substring(11, 16);
        }
        return retValues;
    }

    /**
     * 格式化后台返回的时间 返回时间
     */
    public static String formatSYPayDate(String strdate)
    {
        DateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            Date parse = sf.parse(strdate);
            // The two literals join into the pattern yyyy_MMdd_HHmmss.
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM"
                    + "dd_HHmmss");
            return df.format(parse);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据传入的年，月获取本月第一天
     */
    public static String getFirstDayOfMonth(int year, int month)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Callers pass 1 to 12, and Calendar expects 0 to 11.
        cal.set(Calendar.MONTH, month - 1);
        // The day is set after year and month so the month is chosen first. The actual minimum day
        // of month is always 1.
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate = dft.format(cal.getTime());
        return lastDate;
    }

    /**
     * 根据传入的年获取当年第一个月第一天
     */
    public static String getFirstDayOfYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); // 1月
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate = dft.format(cal.getTime());
        return lastDate;
    }

    /**
     * 根据传入的年获取本年最后一天
     */
    public static String getLastDayOfYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 11); // 12月
        // getActualMaximum follows the month's length, including 29 for a leap-year February.
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));// 最后一天
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate = dft.format(cal.getTime());
        return lastDate;
    }

    /**
     * 获取当前系统时间(yyMMddHHmmss)
     */
    public static String getCurrentNowTime()
    {
        Date dt = new Date();
        // The yy pattern gives a 12-digit result with a two-digit year.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        return df.format(dt) + "";
    }

    /**
     * 计算指定的两个字符串类型的日期相差的天数
     */
    public static long getDateSpace(String date1, String date2)
    {
        try
        {
            long days = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            // The absolute value makes argument order irrelevant. Both strings must be yyyyMMdd.
            long diff = Math.abs(d1.getTime() - d2.getTime());
            days = diff / (1000 * 60 * 60 * 24);
            return days;
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 格式化日期和时间yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date)
    {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static int getDay(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysByYearMonth(int year, int month)
    {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        // Rolling back one day from day 1 wraps to the last day of the same month without changing
        // the month, so this gives the month length. For example, February in a leap year gives
        // 29.
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    public static String getEndTime(int currentYear, int currentQuarter)
    {
        String lastDayOfQuarter = "";
        // A quarter outside 1 to 4 matches no case and returns "".
        switch (currentQuarter){
            case 1:
                lastDayOfQuarter =  getLastDayOfMonth(currentYear,3);
                break;
            case 2:
                lastDayOfQuarter =  getLastDayOfMonth(currentYear,6);
                break;
            case 3:
                lastDayOfQuarter =  getLastDayOfMonth(currentYear,9);
                break;
            case 4:
                lastDayOfQuarter =  getLastDayOfMonth(currentYear,12);
                break;
        }
        return lastDayOfQuarter;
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
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));//最后一天
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String lastDate = dft.format(cal.getTime());
        return lastDate;

    }

    /**
     * 获取日期的毫秒值
     * 日期格式必须为：Date
     */
    public static long getMillis(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.getTimeInMillis();
    }

    public static String getMillisToStringTime(String serverTime)
    {
        if (serverTime != null && serverTime.length() > 0)
        {
            // Strings without the "/Date(" wrapper are returned unchanged.
            if (serverTime.contains("/Date("))
            {
                serverTime = serverTime.replace("/Date(", "").replace(")/", "");
                Date date = new Date(Long.parseLong(serverTime));
                serverTime = DateToString(date);
            }
            return serverTime;
        }
        return "";
    }

    public static String getMillisToStringTime(long millis)
    {
        String time = "";
        // Zero or negative millis give "".
        if (millis > 0)
            time = DateToString(new Date(millis));
        return time;
    }

    public static int getMonth(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        // Calendar.MONTH is zero-based, so January becomes 1.
        return date.get(Calendar.MONTH) + 1;
    }

    public static String getNowSystemTime()
    {
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dt);
    }

    public static String getStartTime(int currentYear, int currentQuarter)
    {
        String lastDayOfQuarter = "";
        switch (currentQuarter)
        {
            case 1:
                lastDayOfQuarter = getFirstDayOfMonth(currentYear, 1);
                break;
            case 2:
                lastDayOfQuarter = getFirstDayOfMonth(currentYear, 4);
                break;
            case 3:
                lastDayOfQuarter = getFirstDayOfMonth(currentYear, 7);
                break;
            case 4:
                lastDayOfQuarter = getFirstDayOfMonth(currentYear, 10);
                break;
        }
        return lastDayOfQuarter;
    }

    public static String getTime(Date date)
    {
        return format(date, "HH:mm:ss");
    }

    /**
     * 获取时间戳
     *
     * @return
     */
    public static String getTimeStamp()
    {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static String getTimes(String jsondate)
    {
        String dtime = "";
        if (jsondate != null && jsondate.length() > 0)
        {
            Date jsonDate = new Date(Long.parseLong(jsondate.replace("/Date(", "").replace(")/", "")));
            dtime = DateToShortStr(jsonDate);
        }
        return dtime;
    }

    public static String getToadayDate()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String str = format.format(new Date(System.currentTimeMillis()));
        return str;
    }

    public static String getTodayDateFormat()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        return sdf.format(date);
    }

    public static String getTodayDateFormatWithoutDay()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        Date date = new Date();
        return sdf.format(date);
    }

    /**
     * 获取星期
     */
    public static String getWeek(String strdate)
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
            calendar.setTime(sdf.parse(strdate));
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        // DAY_OF_WEEK 1 is Sunday and 7 is Saturday. When parsing fails, the calendar keeps the
        // current date, so today's weekday is returned.
        int weekday = calendar.get(calendar.DAY_OF_WEEK);
        String stringweekday = "星期";
        switch (weekday)
        {
            case 1:
                stringweekday = stringweekday + "日";
                break;
            case 2:
                stringweekday = stringweekday + "一";
                break;
            case 3:
                stringweekday = stringweekday + "二";
                break;
            case 4:
                stringweekday = stringweekday + "三";
                break;
            case 5:
                stringweekday = stringweekday + "四";
                break;
            case 6:
                stringweekday = stringweekday + "五";
                break;
            case 7:
                stringweekday = stringweekday + "六";
                break;
        }
        return stringweekday;
    }

    public static int getYear(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.get(Calendar.YEAR);
    }

    public static boolean isSameDay(String lastRefreshTime)
    {
        try
        {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String lastTime = format.format(new Date());

            if (lastRefreshTime == null || lastRefreshTime.length() == 0) return false;
            // Only the yyyy-MM-dd prefix is compared. Input shorter than 10 characters throws
            // inside the try and returns false.
            lastRefreshTime = lastRefreshTime.substring(0, 10);
            if (lastTime.equals(lastRefreshTime))
            {
                return true;
            }
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public static Date parseDate(String date, String format)
    {
        try
        {
            // Failure returns null rather than throwing, so callers must check for null.
            return new SimpleDateFormat(format).parse(date);
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static String formatDate(String Time)
    {
        DateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
        try
        {
            Date parse = sf.parse(Time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return df.format(parse);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static Date parseDate(String date)
    {
        return parseDate(date, "yyyy-MM-dd");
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
        // A month outside 1 to 12 falls through and returns 1.
        if(1 <= currentQuarter && currentQuarter <=3){
            return 1;
        }else if(4 <= currentQuarter && currentQuarter <=6){
            return 2;
        }else if(7 <= currentQuarter && currentQuarter <=9){
            return 3;
        }else if(10 <= currentQuarter && currentQuarter <=12){
            return 4;
        }
        return 1;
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
