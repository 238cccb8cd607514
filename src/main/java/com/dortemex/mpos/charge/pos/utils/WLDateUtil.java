/*
 * Static helpers that convert between Date values, epoch milliseconds and date strings in fixed
 * patterns such as yyyyMMddHHmmss, yyyy-MM-dd and yyyy-MM-dd HH:mm:ss, and that compute day
 * differences, comparisons, weekdays, ages and month, quarter and year boundaries. Several methods
 * take server strings of the form "/Date(millis)/", strip that wrapper and read the rest as epoch
 * milliseconds. Each call builds its own SimpleDateFormat or Calendar, so calls share no formatter
 * state, and these use the JVM default zone and locale unless GMT+8 is set explicitly. Failure
 * handling differs per method: some print a trace and return null, "", "0" or 0, while others let
 * parse or number exceptions reach the caller.
 */
package com.dortemex.mpos.charge.pos.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class WLDateUtil
{

    /**
     * 日期型转换为yyyyMMddHHmmss字符串
     */
    public static String DateToStr(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String str = format.format(date);
        return str.trim();
    }

    public static String DateToShortStr(Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String str = format.format(date);
        return str.trim();
    }

    /**
     * 计算两个日期(yyyy-MM-dd)相差的天数，date1 - date2，超过31天时按月返回
     */
    public static String JoinXYHDays(String date1, String date2)
    {
        try
        {
            Date d1 = parseDate(date1, "yyyy-MM-dd");
            Date d2 = parseDate(date2, "yyyy-MM-dd");
            // Millisecond difference divided by 86,400,000 (ms per day), truncated toward zero: a
            // 47-hour gap counts as 1 day, and a negative gap truncates toward zero as well.
            int days = (int) ((getMillis(d1) - getMillis(d2)) / 86400000L);
            // Above 31 days the count switches to whole 30-day months: 45 days gives 45/30 = 1, so
            // "1个月", and 95 gives "3个月". Counts of 31 or less, negatives included, come back as
            // the plain number.
            if (days > 31)
            {
                return days / 30 + "个月";
            }
            return "" + days;
        } catch (Exception e)
        {
            e.printStackTrace();
            // An exception raised anywhere above, including one caused by parseDate returning null
            // for unparsable text, ends here with "0".
            return "0";
        }
    }

    public static Date StringToDate(String date)
    {
        // Parsing uses the default time zone. On a ParseException the trace is printed and null is
        // returned, which getDateString and getMonthString check for before reading fields.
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
     * 传日期加减天数
     *
     * @param date
     * @param day
     * @return
     */
    public static Date addDate(Date date, int day)
    {
        Calendar calend = Calendar.getInstance();
        long temp = getMillis(date);
        // The 24L literal makes the product long, so larger offsets do not overflow int: 30 days
        // is 2,592,000,000 ms, above the int maximum of 2,147,483,647. A negative day count moves
        // the date back, and the time of day is kept.
        long add = 24L * 3600L * 1000L * day;
        temp += add;
        // The Calendar only turns the shifted millisecond value back into a Date.
        calend.setTimeInMillis(temp);
        return calend.getTime();
    }

    /**
     * 比较连个日期和时间的大小
     *
     * @param date1 日期字符串(格式:yyyy-MM-dd HH:mm:ss)
     * @param date2 日期字符串(格式:yyyy-MM-dd HH:mm:ss)
     * @return 整型(-1，0，1)
     * @功能描述 日期大小比较 date1 > date2: 返回1(整型) date1 = date2: 返回0 date1 < date2: 返回-1
     */
    public static int compareDate(String date1, String date2)
    {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try
        {
            // Both strings must match yyyy-MM-dd HH:mm:ss exactly enough to parse.
            c1.setTime(df.parse(date1));
            c2.setTime(df.parse(date2));
        } catch (ParseException e)
        {
            System.err.println("格式不正确");
            // A parse failure in either string also yields 0, the same value returned for equal
            // moments.
            return 0;
        }
        // Calendar.compareTo compares the two instants in milliseconds, which gives the -1, 0 or 1
        // described above.
        return c1.compareTo(c2);
    }

    /**
     * 比较连个日期型的大小和时间的大小
     *
     * @param date1
     * @param date2
     * @return 整型(-1，0，1)
     * @功能描述 日期大小比较 date1 > date2: 返回1(整型) date1 = date2: 返回0 date1 < date2: 返回-1
     */
    public static int compareDateTime(String date1, String date2)
    {
        // Uses the same pattern and steps as compareDate, so both return the same result for any
        // pair of inputs.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try
        {
            c1.setTime(df.parse(date1));
            c2.setTime(df.parse(date2));
        } catch (ParseException e)
        {
            System.err.println("格式不正确");
            return 0;
        }
        return c1.compareTo(c2);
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
                // If only date2 fails to parse, c2 keeps the current time from getInstance, so
                // date1 is then compared with the present moment.
                c1.setTime(df1.parse(date1));
                c2.setTime(df1.parse(date2));
            } catch (ParseException e)
            {
                // This catch only prints and does not return, so execution still reaches the
                // comparison below.
                System.err.println("格式不正确");
            }
            return c1.compareTo(c2);
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any other exception here, such as one from a null argument, gives 0.
            return 0;
        }
    }

    /**
     * 比较连个日期的大小
     *
     * @param str1
     * @param str2
     * @return
     * @功能描述 日期大小比较 str1 < str2 : 返回true
     */
    public static boolean compareSmallDate(String str1, String str2)
    {
        // Both strings are read as yyyy-MM-dd through parseDate. An unparsable value gives null,
        // and the getTime call below then throws a NullPointerException to the caller.
        Date date1 = parseDate(str1);
        Date date2 = parseDate(str2);
        // Strictly earlier only: equal dates return false.
        if (date1.getTime() < date2.getTime())
            return true;
        return false;
    }

    /**
     * 计算两个日期的天数差，date1 - date2
     */
    @SuppressWarnings("deprecation")
    public static int diffDate(Date date1, Date date2)
    {

        long temp1 = getMillis(date1);
        long temp2 = getMillis(date2);
        // 24 * 3600 * 1000 is 86,400,000 and fits in int. The division truncates, so the time of
        // day matters: a gap of one day and 23 hours gives 1.
        long diff = (temp1 - temp2) / (24 * 3600 * 1000);
        return (int) diff;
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
            // A null date skips formatting and returns "".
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
        // Removes the "/Date(" and ")/" wrapper so only the millisecond digits are left. A
        // remainder that is not a plain long makes Long.parseLong throw a NumberFormatException to
        // the caller.
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        // M and d are not zero-padded, so single-digit months and days appear as one digit.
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
        // Both strings share the yyyy-MM-dd HH:mm pattern, so characters 0 to 10 hold the date and
        // 11 to 16 the HH:mm part.
        String nowYMD = nowString.substring(0, 10);
        String dateYMD = dateString.substring(0, 10);
        String retValues = dateString;
        // Only when the reservation falls on the current calendar day in the default zone is the
        // date swapped for "今天" followed by the time; any other day keeps the full date and time.
        if (nowYMD.equals(dateYMD))
        {
            retValues = "今天" + " " + dateString.substring(11, 16);
        }
        return retValues;
    }


    public static String formatStationReserveTime(String strDate)
    {
        if (strDate == null || strDate.length() <= 0) return "";
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        // Only the hour and minute are kept; the date is dropped.
        DateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        return df.format(date);
    }

    /**
     * 格式化后台返回的预约时间
     */
    public static String formatReserveTimeWithoutSecond(String strDate)
    {
        if (strDate == null || strDate.length() <= 0) return "";
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置日期格式
        return df.format(date);
    }

    /**
     * 格式化后台返回的预约时间
     */
    public static String formatReserveTimeWithoutYear(String strDate)
    {
        if (strDate == null || strDate.length() <= 0) return "";
        strDate = strDate.replace("/Date(", "").replace(")/", "");
        long lDate = Long.parseLong(strDate);
        Date date = new Date(lDate);
        // Produces the same HH:mm output as formatStationReserveTime.
        DateFormat df = new SimpleDateFormat("HH:mm");//设置日期格式
        return df.format(date);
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
            // The two literals join into the pattern yyyy_MMdd_HHmmss, which puts underscores
            // after the year and after the day.
            SimpleDateFormat df = new SimpleDateFormat("yyyy_MM"
                    + "dd_HHmmss");
            return df.format(parse);
        } catch (ParseException e)
        {
            // Unparsable input is logged and falls through to "".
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
        // From day 1, so that today's day (e.g. the 31st) cannot carry a shorter month into the next.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        // The month argument is 1-based while Calendar.MONTH is 0-based, so month 1 maps to
        // January.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());
    }

    /**
     * 根据传入的年获取当年第一个月第一天
     */
    public static String getFirstDayOfYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        // Calendar.set only records fields until the next read, and the month becomes January,
        // whose 31 days hold any current day of the month, so no day-1 reset is needed before
        // getActualMinimum.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, 0); // 1月
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());
    }

    public static List<String> get7date()
    {

        List<String> lists = new ArrayList<String>();

        Calendar cal = Calendar.getInstance();
        TimeZone zone = TimeZone.getTimeZone("GMT+8:00");
        // The GMT+8 zone governs how cal.add steps forward by days. The formatter below keeps the
        // JVM default zone, so the date strings come from the default zone.
        cal.setTimeZone(zone);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = dft.format(cal.getTime());
        // Both sides format the current day in the default zone, so they match unless midnight
        // passes between the two reads. On a match the first entry becomes "今天（星期X）" through
        // getWeek.
        if (todayDate.equals(WLDateUtil.getTodayDateFormat()))
        {
            todayDate = "今天" + "（" + getWeek(WLDateUtil.getTodayDateFormat()) + "）";
        }
        lists.add(todayDate);
        // Six more entries follow in yyyy-MM-dd form, for seven in total.
        for (int i = 0; i < 6; i++)
        {
            cal.add(Calendar.DAY_OF_MONTH, 1);
            String strdate = dft.format(cal.getTime());
            lists.add(strdate);
        }
        return lists;
    }

    /**
     * 根据传入的年获取本年最后一天
     */
    public static String getLastDayOfYear(int year)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // December has 31 days, so the current day of the month cannot roll into the next month
        // before the maximum is applied.
        cal.set(Calendar.MONTH, 11); // 12月
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));// 最后一天
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());
    }

    public static int getAge(String birthday)
    {
        // The birthday must be yyyy-MM-dd, because parseDate returns null for any other form.
        Date birthDay = parseDate(birthday);
        if (birthDay == null)
            throw new RuntimeException("出生日期不能为null");
        Date date = new Date();
        DateFormat format = new SimpleDateFormat("yyyy");
        DateFormat df = new SimpleDateFormat("MM");
        String birthYear = format.format(birthDay);
        String nowYear = format.format(date);
        String birthMonth = df.format(birthDay);
        String nowMonth = df.format(date);
        // Age is the year difference, less one when the current month is before the birth month.
        // The two-digit MM strings compare in the same order as the numbers. The day within the
        // month is ignored: birth month 08, current month 03 and a year gap of 30 give 29.
        int age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear);
        if ((nowMonth.compareTo(birthMonth) < 0)) {
            age--;
        }

        // A birthday in the future would give a negative age, which is clamped to 0.
        if (age < 0)
            return 0;

        return age;
    }

    /**
     * 获取当前系统时间(yyMMddHHmmss)
     */
    public static String getCurrentNowTime()
    {
        Date dt = new Date();
        // The two-digit year yy keeps the result at 12 characters.
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        return df.format(dt) + "";
    }

    /**
     * 两个日期的天数差，dateTime - dateTime2
     */
    public static int getDateDiff(String dateTime, String dateTime2)
    {
        if (dateTime2 == null || dateTime2.length() <= 0) return 0;
        // Only dateTime2 is a "/Date(millis)/" value. dateTime must already be yyyy-MM-dd text.
        // Empty dateTime2 gives 0, and a non-numeric one throws a NumberFormatException before the
        // try block.
        dateTime2 = dateTime2.replace("/Date(", "").replace(")/", "");
        long lDate2 = Long.parseLong(dateTime2);
        Date date2 = new Date(lDate2);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting to yyyy-MM-dd and parsing back cuts the server time to midnight in the
        // default zone, so both sides are whole days.
        dateTime2 = df.format(date2);

        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(dateTime2));
            // time2 is read before the same Calendar is reset to dateTime, so the reuse is
            // order-dependent.
            long time2 = calendar.getTimeInMillis();
            calendar.setTime(df.parse(dateTime));
            long time1 = calendar.getTimeInMillis();
            long betweenDays = (time1 - time2) / (1000 * 3600 * 24);
            // The long day count goes through String only to become an int. A value out of int
            // range would throw and be caught, giving 0.
            return Integer.parseInt(String.valueOf(betweenDays));
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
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
            // Math.abs makes the order of the arguments irrelevant. Both dates are yyyyMMdd
            // midnights, so dividing by 86,400,000 gives whole days.
            long diff = Math.abs(d1.getTime() - d2.getTime());
            days = diff / (1000 * 60 * 60 * 24);
            return days;
        } catch (Exception e)
        {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDateString(String jsondate)
    {
        Date date = null;
        if (jsondate != null && jsondate.length() > 0)
        {
            // Expects yyyy-MM-dd HH:mm:ss. Null, empty or unparsable input leaves date null and
            // gives "".
            date = WLDateUtil.StringToDate(jsondate);
        }
        if (date != null)
        {
            // Date.getDate is the day of the month from 1 to 31, with no zero padding.
            return date.getDate() + "";
        } else
            return "";
    }

    /**
     * 格式化日期和时间yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTime(Date date)
    {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取指定日期中的日
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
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
        // roll changes only the DATE field, so stepping back from day 1 wraps to the same month's
        // last day instead of the previous month: month 2 gives 28 or 29.
        a.roll(Calendar.DATE, -1);
        return a.get(Calendar.DATE);
    }

    public static String getEndTime(int currentYear, int currentQuarter)
    {
        String lastDayOfQuarter = "";
        // Quarters 1 to 4 map to months 3, 6, 9 and 12; any other value returns "".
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

    public static Date getGMT8Time()
    {
        Date date = null;
        try
        {

            // Reads the current wall-clock fields in GMT+8 and copies them into a default-zone
            // Calendar. The returned Date therefore shows the GMT+8 clock reading when formatted
            // in the default zone. With a default zone of GMT+0 and 20:00 in GMT+8, it formats as
            // 20:00, which is 8 hours ahead of the real instant.
            Calendar cal = Calendar.getInstance(
                    TimeZone.getTimeZone("GMT+8"),
                    Locale.CHINESE);
            Calendar cal1 = Calendar.getInstance();
            cal1.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            cal1.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            cal1.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
            cal1.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            cal1.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            // Milliseconds are not copied, so they stay at cal1's value from getInstance.
            cal1.set(Calendar.SECOND, cal.get(Calendar.SECOND));
            date = cal1.getTime();
        } catch (Exception e)
        {
            // Any exception leaves date null, which is the value returned.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取指定日期中的时
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
    public static int getHour(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.get(Calendar.HOUR_OF_DAY);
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
        // From day 1, so that today's day (e.g. the 31st) cannot carry a shorter month into the next.
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));//最后一天
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        return dft.format(cal.getTime());

    }


    /**
     * 获取日期的毫秒值
     * 日期格式必须为：Date
     */
    public static long getMillis(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        // The result equals the epoch milliseconds the Date already holds; the Calendar round trip
        // applies no time-zone shift. A null argument fails on setTime.
        date.setTime(theDate);
        return date.getTimeInMillis();
    }

    public static String getMillisToStringTime(String serverTime)
    {
        if (serverTime != null && serverTime.length() > 0)
        {
            // Only wrapped server values are converted to yyyy-MM-dd HH:mm:ss. Any other non-empty
            // string is returned unchanged, and null or empty gives "".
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
        // Zero or negative milliseconds give "".
        if (millis > 0)
            time = DateToString(new Date(millis));
        return time;
    }

    /**
     * 获取指定日期中的分
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
    public static int getMinute(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.get(Calendar.MINUTE);
    }

    /**
     * 获取指定日期中的月
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
    public static int getMonth(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        // Calendar.MONTH is 0-based, so one is added to get 1 to 12.
        return date.get(Calendar.MONTH) + 1;
    }

    // 获取月初
    public static String getMonthBegin(String strdate)
    {
        // The input must be yyyy-MM-dd. Unparsable text makes parseDate return null, format then
        // gives "", and the result becomes just "-01".
        return format(parseDate(strdate), "yyyy-MM") + "-01";
    }

    // 获取月末
    public static String getMonthEnd(String strdate)
    {
        Date date = parseDate(getMonthBegin(strdate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding one month to the first day lands on the first of the next month, and stepping
        // back one day gives this month's last day, whether it has 28, 29, 30 or 31 days.
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return formatDate(calendar.getTime());
    }

    public static String getMonthString(String jsondate)
    {
        Date date = null;
        if (jsondate != null && jsondate.length() > 0)
        {
            date = WLDateUtil.StringToDate(jsondate);
        }
        if (date != null)
        {
            // Date.getMonth is 0-based, so 1 is added.
            return (date.getMonth() + 1) + "";
        } else
            return "";

    }

    public static String getNowSystemTime()
    {
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(dt);
    }

    public static String getNowTime()
    {
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(dt);
    }

    /**
     * 获取指定日期中的秒
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
    public static int getSecond(Date theDate)
    {
        Calendar date = Calendar.getInstance();
        date.setTime(theDate);
        return date.get(Calendar.SECOND);
    }

    public static String getStartTime(int currentYear, int currentQuarter)
    {
        String lastDayOfQuarter = "";
        // Quarter 1 maps to January, 2 to April, 3 to July and 4 to October; any other value
        // leaves "".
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
    /**
     * 获取时间戳
     *
     * @return
     */
    public static String getTimeStampofYearAndMonth()
    {
        // Gives the six-digit year and month of the current moment.
        return new SimpleDateFormat("yyyyMM").format(new Date());
    }

    // 将/Date(毫秒数)/转化为yyyy-MM-dd格式
    public static String getTimes(String jsondate)
    {
        String dtime = "";
        if (jsondate != null && jsondate.length() > 0)
        {
            // The wrapper is removed without checking it is present, so a bare millisecond string
            // also works. Non-numeric text throws a NumberFormatException.
            Date jsonDate = new Date(Long.parseLong(jsondate.replace("/Date(", "").replace(")/", "")));
            dtime = DateToShortStr(jsonDate);
        }
        return dtime;
    }

    // 获取当前日期
    public static String getToadayDate()
    {
        // yyyyMMdd is the form getDateSpace parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date(System.currentTimeMillis()));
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
     * 获取以当前时间生成的测试编号
     *
     * @return
     */
    public static String getTuhuTestNo()
    {
        Date dt = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyMMddHHmmss");
        // A fixed label is placed before the yyMMddHHmmss time, so two calls in the same second
        // return the same value.
        return "TuhuTest-" + df.format(dt);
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
            // When parsing fails the Calendar keeps the current time, so the weekday of today is
            // returned instead.
            e.printStackTrace();
        }
        int weekday = calendar.get(calendar.DAY_OF_WEEK);
        String stringweekday = "星期";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value maps to the
        // matching Chinese weekday suffix.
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


    /**
     * 获取指定日期中的年
     * 日期格式必须为：Date
     */
    @SuppressWarnings("deprecation")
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
            // The first 10 characters must be the yyyy-MM-dd date, as in getNowSystemTime output.
            // A shorter string throws StringIndexOutOfBoundsException, which is caught below and
            // gives false.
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
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing. Any exception, null input included,
            // gives null. JoinXYHDays, compareSmallDate, getAge and the month helpers receive that
            // null.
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
            // Converts the yyyyMMddHHmmss form produced by DateToStr and getTimeStamp into
            // yyyy-MM-dd HH:mm:ss. A parse failure gives "".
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
        // Each band of three months maps to one quarter: month 8 falls in 7 to 9 and returns 3.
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

}
