/*
 * Static helpers that turn raw transaction strings into display text and back (amounts, masked
 * card numbers, dates and times) and that check amount input, phone input and network state.
 * formatAmount and recoverAmount work as a pair over a 12-digit string of minor units. The two
 * SimpleDateFormat fields are shared by every formatYear call, and SimpleDateFormat is not
 * synchronized.
 */
package com.norvedex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	// 两位年份的日期格式
	private static SimpleDateFormat sf_short = new SimpleDateFormat("yyMMdd");

	private static SimpleDateFormat sf_long = new SimpleDateFormat("yyyyMMdd");

	/**
	 * 将字符串重复指定次数
	 */
	private static String repeat(String str, int num) {
		String ret = "";
		for (int i = 0; i < num; i++) {
			ret += str;
		}
		return ret;
	}

	/**
	 * 格式化金额
	 */
	public static String formatAmount(String amount) {
		String zero = new String("000000000000");
		// dec counts the dot and the digits after it: 12.5 gives 2, so a 0 is appended and the dot
		// removed, giving 1250 and then 000000001250. Input without a dot is padded unchanged, so
		// 12 means 12 minor units. The digit string must fit in 12 characters.
		int dec = amount.length() - amount.indexOf(".");

		if (amount.indexOf(".") != -1) {
			if (dec == 1) {
				amount = (amount + "00").replace(".", "");
			} else if (dec == 2) {
				amount = (amount + "0").replace(".", "");
			} else if (dec == 3) {
				amount = amount.replace(".", "");
			}
		}

		return zero.substring(0, 12 - amount.length()) + amount;
	}

	public static String formatCard(String card) {
		if (card == null) {
			return "";
		}
		card = card.replace(" ", "");
		int len = card.length();
		// Keeps the first six and last four digits and stars the rest, so 1234567890123456 becomes
		// 123456******3456; ten or fewer digits would leave nothing to mask.
		if (len <= 10) {
			return card;
		}
		String fCard = "";
		String bCard = "";
		fCard = card.substring(0, 6);
		bCard = card.substring(len - 4);
		fCard = fCard + repeat("*", len - 10) + bCard;
		return fCard;
	}

	public static String formatDate(String date) {
		if (date == null) {
			return "";
		}
		// Expects yyyyMMdd; input longer than four characters must have at least six.
		if (date.length() > 4) {
			return date.substring(0, 4) + "年" + date.substring(4, 6) + "月"
					+ date.substring(6) + "日";
		} else {
			return date;
		}
	}

	public static String formatDouble(Double d, int point) {
		DecimalFormat df;
		String pattern = null;
		if (d == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("0.");
		// Appends point zeros after 0., so point 2 gives 0.00 and 3.14159 prints as 3.14.
		while (point > 0) {
			sb.append("0");
			point--;
		}
		pattern = sb.toString();
		try {
			df = new DecimalFormat(pattern);
			pattern = df.format(d);
		} catch (Exception e) {
			pattern = null;
		}
		return pattern;
	}

	public static String formatSixData(String amount) {
		String zero = new String("000000");
		return zero.substring(0, 6 - amount.length()) + amount;
	}

	public static String formatTime(String time) {
		if (time == null) {
			return "";
		}

		// Splits HHmmss as two, two and the rest, so 093015 becomes 09:30:15.
		if (time.length() > 4) {
			String st = time.substring(0, 2) + ":" + time.substring(2, 4) + ":"
					+ time.substring(4);
			return st;
		} else {
			return time;
		}
	}

	public static String formatYear(String date) {
		try {
			// A two-digit year is placed within 80 years before and 20 years after the time
			// sf_short was created; unparseable input returns an empty string.
			Date d = sf_short.parse(date);
			date = sf_long.format(d);
		} catch (ParseException e) {
			date = "";
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 判断网络连接是否已开 true 已打开 false 未打开
	 * 
	 * @param context
	 */
	public static boolean isConnectionState(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		connectivityManager.getActiveNetworkInfo();
		if (connectivityManager.getActiveNetworkInfo() != null) {
			return connectivityManager.getActiveNetworkInfo()
					.isAvailable();
		}
		return false;
	}

	/**
	 * 检查数字格式
	 * 
	 * @param amt
	 * @return
	 */
	public static boolean isNumber(String amt) {
		// Accepts an integer without leading zeros or a lone 0, optionally followed by a dot and
		// up to two digits: 0.5, 12.34 and 12. pass; 01, 1.234 and .5 fail.
		Pattern pattern = Pattern
				.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$");
		Matcher matcher = pattern.matcher(amt);
		if (!matcher.matches()) {
			return false;
		}
		return true;
	}

	public static boolean isPhoneNumber(String phone) {
		if (phone == null) {
			return false;
		}
		// A 1 followed by ten more digits, eleven in all.
		String regex = "^(1)\\d{10}$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(phone);
		if (!m.matches()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 判断WIFI是否可用
	 * 
	 * @param context
	 * @return true 可用 false 不可用
	 */
	public static boolean isWIFIConnectionState(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null)
			return false;
		else // 获取所有网络连接的信息
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) // 判断这些网络连接状态是否为已经连接
			{
				for (int i = 0; i < info.length; i++) {
					if (info[i].getType() == ConnectivityManager.TYPE_WIFI
							&& info[i].isConnected())
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * 恢复支付金额格式
	 */
	public static String recoverAmount(String amount) {

		String result = "0.00";
		try {
			// 去掉字符串左边的0
			Double dou = Double.valueOf(amount.replaceFirst("^0*", "")) / 100;
			DecimalFormat df = new DecimalFormat("0.00");
			result = df.format(dou);
		} catch (Exception e) {
			Log.e("CommUtil.recoverAmount",
					e.getMessage() + ".金额参数不合法：" + amount);
		}
		return result;
	}

}
