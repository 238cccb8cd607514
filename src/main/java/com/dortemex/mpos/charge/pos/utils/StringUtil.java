/*
 * Stateless static helpers for cleaning text, masking card, ID and phone numbers, and formatting
 * money, percentages, distances and times, plus small parsing checks. The price methods chain:
 * string overloads strip a leading ¥ and parse the rest, then defer to formatPrice(Double). That
 * method uses a two-decimal DecimalFormat and returns "¥0.00" for null or zero, and the
 * without-mark variants remove the symbol afterwards. The date helpers cut fixed-width prefixes
 * from "yyyy-MM-dd HH:mm:ss" strings or compare year, month and day fields with the current
 * Calendar.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtil {

	// 过滤特殊字符
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Removes spaces, maps full-width colon, brackets and exclamation mark to ASCII, then
		// deletes 『 and 』 and trims. replaceAll takes a regex, but none of these characters are
		// metacharacters.
		String filtered = str.replaceAll(" ", "");
		filtered = filtered.replaceAll(" ", "");
		filtered = filtered.replaceAll("：", ":");
		filtered = filtered.replaceAll("：", "：");
		filtered = filtered.replaceAll("【", "[");
		filtered = filtered.replaceAll("】", "]");
		filtered = filtered.replaceAll("！", "!");
		Pattern p = Pattern.compile("[『』]");
		Matcher m = p.matcher(filtered);
		return m.replaceAll("").trim();
	}

	/**
	 * Converts full-width text to half-width. U+3000 (12288) becomes a space, and U+FF01..U+FF5E
	 * shift down by 65248 to ASCII 33..126; for example 'Ａ' (65313) becomes 'A' (65). Other
	 * characters are kept.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	public static boolean checkPhone(String phone) {
		// matches() requires the whole string to fit: exactly eleven digits, the first being 1.
		if (!TextUtils.isEmpty(phone) && phone.matches("[1]\\d{10}")) {
			return true;
		}
		return false;
	}

	public static String formatCardNo(String cardNo) {
		if (cardNo != null && (cardNo.length() == 16 || cardNo.length() == 19)) {
			// Only lengths 16 and 19 are masked. The first six characters are kept, indexes 6..9
			// become four asterisks, and everything from index 10 on is kept.
			return cardNo.substring(0, 6) + "****" + cardNo.substring(10);
		} else {

			return cardNo;
		}
	}

	public static String formatDistance(Double distance) {
		String priceString = "";
		Format format = new DecimalFormat("0.00");
		// Null or zero gives "0.00"; otherwise two decimals with DecimalFormat's default half-even
		// rounding, so 3.456 gives "3.46".
		if (distance == null || distance == 0) {
			return "0.00";
		} else {
			priceString = format.format(distance) + "";
		}
		return priceString;
	}

	public static String formatIdCardNo(String idCardNo) {
		// For 18 characters, indexes 3..15 are swapped for thirteen asterisks, leaving the first
		// three and the last two visible.
		if (idCardNo != null && idCardNo.length() == 18) {
			String temp = idCardNo.replace(idCardNo.substring(3, 16),
					"*************");
			return temp;
		} else {
			return idCardNo;
		}
	}

	public static String formatPresent(float present) {
		try {
			// The percent pattern multiplies by 100, so 0.1234f gives "12.34%".
			DecimalFormat fnum = new DecimalFormat("0.00%");
			return fnum.format(present);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String formatPrice(Double price) {
		String priceString = "";
		Format format = new DecimalFormat("0.00");
		if (price == null || price == 0) {
			return "¥0.00";
		} else {
			priceString = "¥" + format.format(price);
		}
		return priceString;
	}

	// 格式化价格，不带“¥”
	public static String formatPriceWithoutMark(String price) {
		// Blank, null or the literal "null" gives "0.00". A ¥-prefixed value goes through
		// formatPrice(String), and an unparsable value also falls through to "0.00"; for example
		// "12.5" gives "12.50".
		if (TextUtils.isEmpty(price) || "null".equals(price)) {
			return "0.00";
		} else {
			try {
				if (price.startsWith("¥")) {
					price = formatPrice(price).replace("¥", "");
					return price;
				} else {
					price = formatPrice(Double.parseDouble(price)).replace("¥",
							"");
					return price;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return "0.00";
	}

	public static String formatPublishTime(String publishTime) {
		Date publishDate;
		Long publishDateTime = (long) 0;
		Long currentDateTime = (long) 0;
		Long diffTime;
		Calendar currentCalendar;
		try {
			// The age in whole seconds picks the unit. 7200 s is not under 60; 120 minutes is not
			// under 60; 2 hours is under 24, so the result is "2小时前". A day or more returns the
			// first ten characters, the date part.
			publishDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.parse(publishTime);
			currentCalendar = Calendar.getInstance(Locale.CHINA);
			currentDateTime = currentCalendar.getTime().getTime();

			publishDateTime = publishDate.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		diffTime = (currentDateTime - publishDateTime) / 1000;
		if (diffTime < 60) {
			return diffTime + "秒前";
		} else if (diffTime / 60 < 60) {
			return (diffTime / 60) + "分钟前";
		} else if (diffTime / 60 / 60 < 24) {
			return (diffTime / 60 / 60) + "小时前";
		} else {
			return publishTime.substring(0, 10);
		}
	}

	public static String formatRatting(Double ratting) {
		String strRatting = "";
		Format format = new DecimalFormat("0.00");
		if (ratting == null || ratting == 0) {
			return "0.00";
		} else {
			strRatting = format.format(ratting) + "";
		}

		return strRatting;
	}

	public static String getDate(String date) {
		String dateTemp = "";
		// Returns at most the first ten characters, the date part of a full timestamp; shorter
		// input is returned as is.
		if (date == null || date.length() <= 0) {
			return "";
		}
		if (date.length() >= 10) {
			dateTemp = date.substring(0, 10);
		} else {
			dateTemp = date;
		}
		return dateTemp;
	}

	public static String getDateAndFullTime(String date) {
		if (date == null || date.length() <= 0) {
			return "";
		}
		return date;
	}

	public static String getDateAndTime(String date) {
		String dateTemp = "";
		// Anything shorter than sixteen characters gives ""; otherwise the result keeps
		// "yyyy-MM-dd HH:mm".
		if (date == null || date.length() < 16) {
			return "";
		}
		dateTemp = date.substring(0, 16);
		return dateTemp;
	}

	public static String getOrderNo(String orderNo) {
		if (orderNo == null)
			return null;
		String no = orderNo;
		// Pads numbers of five to eight characters to eight digits behind "TH", so "12345" gives
		// "TH00012345". Any other length is returned unchanged.
		switch (orderNo.length()) {
        case 5:
            no = "TH000" + orderNo;
            break;
        case 6:
            no = "TH00" + orderNo;
            break;
        case 7:
            no = "TH0" + orderNo;
            break;
        case 8:
        	no = "TH" + orderNo;
        	break;
		}
		return no;
	}

	public static List<String> getPictureList(String picture) {
		List<String> pictureList = new ArrayList<String>();
		if (picture != null && picture.length() > 0) {
			// One trailing comma is dropped, so "a,b," gives [a, b]. A split result comes from
			// Arrays.asList and is fixed-size, while a single item is returned in a growable
			// ArrayList.
			if (picture.endsWith(",")) {
				picture = picture.substring(0, picture.length() - 1);
			}
			if (picture != null && picture.length() > 0) {
				if (picture.contains(",")) {
					pictureList = Arrays.asList(picture.split(","));
				} else {
					pictureList.add(picture);
				}
			}
		}
		return pictureList;
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// The status bar height is read by reflection on an internal resource class; any
			// failure leaves the result at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resId = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(
					resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	public static int getTotalMonth(String installDate) {
		int totalMonth = -1;
		if (TextUtils.isEmpty(installDate)) {
			return totalMonth;
		}
		Calendar c = Calendar.getInstance();
		// Compares only the year and month fields: month 11 of one year against month 2 of the
		// next gives 12 + (2 - 11) = 3. Without a "-" the result is -1, and non-numeric fields
		// throw NumberFormatException.
		if (installDate.contains("-")) {
			String[] str = installDate.split("-");
			int old_year = Integer.valueOf(str[0].trim());
			int old_month = Integer.valueOf(str[1].trim());
			int now_year = c.get(Calendar.YEAR);
			int now_month = c.get(Calendar.MONTH) + 1;
			totalMonth = (now_year - old_year) * 12 + (now_month - old_month);
		}
		return totalMonth;
	}

	public static String hidePhoneNo(String phoneNo) {
		if (checkPhone(phoneNo)) {
			StringBuilder sb = new StringBuilder(phoneNo);
			// Only a valid phone number is masked: indexes 3..6 become asterisks, keeping the
			// first three and last four digits.
			sb.replace(3, 7, "****");
			return sb.toString();

		} else {
			return phoneNo;
		}
	}

	public static boolean isBatchOrder(String orderNo) {
		if (orderNo != null) {
			// Null and the three listed prefixes give false; any other order number counts as a
			// batch order.
			if (orderNo.startsWith("TH")) {
				return false;
			} else if (orderNo.startsWith("TuhuTest")) {
				return false;
			} else if (orderNo.startsWith("HB")) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	public static boolean isContansNumAndLetter(String str) {
		if (str == null)
			return false;
		boolean isDigit = false;// 定义一个boolean值，用来表示是否包含数字
		boolean isLetter = false;// 定义一个boolean值，用来表示是否包含字母

		// Returns as soon as both an ASCII digit and an ASCII letter have been seen; other
		// characters are ignored.
		for (int i = 0; i < str.length(); i++) { // 循环遍历字符串
			if (str.charAt(i) >= '0' && str.charAt(i) <= '9') { // 判断每一个字符是否为数字
				isDigit = true;
			} else if ((str.charAt(i) >= 'a' && str.charAt(i) <= 'z')
					|| (str.charAt(i) >= 'A' && str.charAt(i) <= 'Z')) {
				isLetter = true;
			}
			if (isLetter && isDigit) { // 如果包含数字和字母跳出循环
				return true;
			}
		}
		return false;
	}

	public static boolean isDigit(String str) {
		// At least one ASCII digit and nothing else, so "" gives false; a null argument throws.
		String regex = "[0-9]+";
		return str.matches(regex);

	}

	public static boolean isEmail(String email) {
		String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static String limitLength(String str, int length) {
		// A limit of one or less gives "". Longer text is cut to the limit and "……" appended, so
		// ("abcdef", 3) gives "abc……".
		if (str == null || length <= 1) {
			return "";
		} else if (str.length() > length) {
			return str.substring(0, length) + "……";
		} else {
			return str;
		}
	}

	public static int parseToDay(String time) {
		int totalDay = -1;
		if (TextUtils.isEmpty(time)) {
			return totalDay;
		}
		Calendar c = Calendar.getInstance();
		if (time.contains("-")) {
			String[] str = time.split("-");
			int old_year = Integer.valueOf(str[0].trim());
			int old_month = Integer.valueOf(str[1].trim());
			int old_day = Integer.valueOf(str[2].split(" ")[0].trim());
			int now_year = c.get(Calendar.YEAR);
			int now_month = c.get(Calendar.MONTH) + 1;
			int now_day = c.get(Calendar.DAY_OF_MONTH);
			// The count is approximate, using 365-day years and 30-day months: month 3 day 10 to
			// month 4 day 15 gives 30 + 15 - 10 = 35.
			totalDay = (now_year - old_year) * 365 + (now_month - old_month)
					* 30 + now_day - old_day;
		}
		return totalDay;
	}
	
	public static String unicode2String(String unicode){
		StringBuffer string = new StringBuffer();
		String[] hex = unicode.split("\\\\u");
		for (int i = 1; i < hex.length; i++) {
			int data = Integer.parseInt(hex[i], 16);
			string.append((char) data);
		}
		return string.toString();
	}
	
	static final Pattern reUnicode = Pattern.compile("\\\\u([0-9a-fA-F]{4})");


	public static String unicodeDecode(String string) {
	    Matcher m =  reUnicode.matcher(string);
	    StringBuffer sb = new StringBuffer( string.length() );
	    // Each escape is replaced by its character and other text is kept; quoteReplacement stops
	    // a decoded '$' or '\' from being read as a group reference.
	    while (m.find()) {
	        m.appendReplacement( sb, Matcher.quoteReplacement( Character.toString( (char) Integer.parseInt( m.group(1), 16 ) ) ) );
	    }

	    m.appendTail( sb );
	    return sb.toString();
	}


	public static boolean useList(String[] arr, String targetValue) {
		// A linear search using equals, so a null target matches a null element.
		return Arrays.asList(arr).contains(targetValue);
	}

	/**
	 * A leading ¥ is removed before parsing, so "¥8" gives "¥8.00". Blank, "null" or unparsable
	 * input gives "¥0.00".
	 */
	public static String formatPrice(String price) {
		if (TextUtils.isEmpty(price) || "null".equals(price)) {
			return "¥0.00";
		} else {
			try {
				if (price.startsWith("¥")) {
					String replace = price.replace("¥", "");
					Double priceDouble = Double.parseDouble(replace);
					return formatPrice(priceDouble);
				} else {
					Double priceDouble = Double.parseDouble(price);
					return formatPrice(priceDouble);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return "¥0.00";
	}
	
	public static String formatPriceWithoutMark(double price) {
	  try {
          // The value is boxed into formatPrice(Double), so 0 gives "0.00".
          return formatPrice(price).replace("¥", "");
      } catch (NumberFormatException e) {
          e.printStackTrace();
      }
		return "0.00";
	}
}
