package com.norvedex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text conversions of the trade answers and receipts.
 */
public class DateUtils2 {

	/** Reads a date in the given pattern ("yyyyMMdd", "HHmmss" …). */
	public static Date convertStringToDate(String text, String pattern) throws ParseException {
		if (text == null) {
			throw new ParseException("no date", 0);
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
	}

	/** Writes a date in the given pattern; null gives "". */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/** Today in the given pattern. */
	public static String getToday(String pattern) {
		return formatDate(new Date(), pattern);
	}

	/** The date i days after the given one. */
	public static Date getNextIDay(Date date, int i) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, i);
		return calendar.getTime();
	}
}
