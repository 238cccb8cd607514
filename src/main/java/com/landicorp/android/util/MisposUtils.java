/*
 * Static helpers for converting between hex or packed-digit text and bytes, packing big-endian
 * integers, padding and splitting byte buffers, formatting amounts, times and card numbers,
 * checking input fields and strings, and small Android UI tasks such as toasts and hiding the
 * keyboard. The only state the methods share is one reused Toast and CoreData.appContext, which
 * the network, version, screen-size and toast helpers read, so that context must be set before
 * they run. The amount helpers pair up: formatPrice writes an amount as 12 zero-padded cent
 * digits, and resolvePrice reads such packed digits back.
 */
package com.landicorp.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.landicorp.android.m35class.CoreData;

import java.lang.Character.UnicodeBlock;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class MisposUtils {
	/**
	 * Character counts that formDateTime recognises: 4 for two digit pairs, 6 for three pairs, 10
	 * for five pairs.
	 */
	private static final int DATE_LEN = 8 / 2;
	private static final int TIME_LEN = 12 / 2;
	private static final int DATE_TIME_LEN = 20 / 2;

	/**
	 * One Toast shared by every showToast call, so a new message replaces the text on screen
	 * instead of queueing another; it is only touched on the main thread.
	 */
	private static Toast toastShow = null;

	/**
	 * Classifies by the first three characters only; any prefix in neither list gives "01". Input
	 * shorter than three characters makes substring throw.
	 */
	public static String PhoneNumberType(String mobile) {
		String mobileTemp = mobile.substring(0, 3);
		if ("133".equals(mobileTemp) || "153".equals(mobileTemp)
				|| "180".equals(mobileTemp) || "189".equals(mobileTemp))
			return "03";
		else if ("130".equals(mobileTemp) || "131".equals(mobileTemp)
				|| "132".equals(mobileTemp) || "152".equals(mobileTemp)
				|| "155".equals(mobileTemp) || "156".equals(mobileTemp)
				|| "185".equals(mobileTemp) || "186".equals(mobileTemp))
			return "02";
		else
			return "01";
	}

	/**
	 * ASCII转BCD
	 * 
	 * @param asc
	 */
	public static byte[] ascii2Bcd(String asc) {
		if (asc == null) {
			return null;
		}
		// Odd-length input gets a leading zero so that each pair forms one byte, e.g. "123"
		// becomes "0123" and packs to 0x01 0x23.
		if ((asc.length() & 1) == 1) {
			asc = "0" + asc;
		}
		byte[] bs;
		byte[] ascii = asc.getBytes();
		bs = new byte[asc.length() >> 1];
		for (int i = 0; i < bs.length; i++) {
			int n = i * 2;
			// The high nibble comes from the even character and the low nibble from the next;
			// characters that are not hex digits count as 0 through hex2byte.
			bs[i] = (byte) (hex2byte((char) ascii[n]) << 4 | hex2byte((char) ascii[n + 1]));
		}
		return bs;
	}

	public static String bcd2Ascii(byte[] bytes) {
		if (null == bytes) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length << 1);
		for (byte aByte : bytes) {
			// Each byte becomes two characters, with nibble values 10-15 written as 'A'-'F', e.g.
			// 0x3C gives "3C"; null input gives an empty string.
			byte dleft = (byte) ((aByte >> 4) & 0xf);
			byte dright = (byte) (aByte & 0xf);
			sb.append((char) (dleft + (dleft > 9 ? ('A' - 10) : '0')));
			sb.append((char) (dright + (dright > 9 ? ('A' - 10) : '0')));
		}
		return sb.toString();
	}

	/**
	 * Reads the array as a big-endian unsigned number: {0x01, 0x02} gives 1*256 + 2 = 258.
	 */
	public static int byteToInt(byte[] len) {
		int mLen = 0;
		for (int i = 0; i < len.length; i++) {
			int offset = (len.length - 1 - i) * 8;
			mLen += (len[i] & 0x000000ff) << offset;
		}

		return mLen;
	}

	public static String bytes2HexString(byte[] src) {
		if (null == src) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		String tmp;
		for (byte aSrc : src) {
			// Masking with 0xFF stops negative bytes from sign-extending, so (byte) 0xF0 gives
			// "f0" and not "fffffff0"; single digits get a leading zero.
			tmp = Integer.toHexString(aSrc & 0xFF);
			if (tmp.length() == 1) {
				sb.append('0');
			}
			sb.append(tmp);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 检测网络的连接状态
	 */
	public static boolean checkConnectState(Context context) {
		// Queries the active network through CoreData.appContext, not the context argument;
		// returns false when there is no active network.
		ConnectivityManager conn = (ConnectivityManager) CoreData.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = conn.getActiveNetworkInfo();
		if (network != null && network.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 检测用户是否输入有效的数据
	 */
	public static boolean checkMinLenth(Activity activity, EditText editText,
			String msg, int minLen) {

		// True only when the field holds at least minLen characters. A short entry shows a toast
		// and takes focus. An empty field is first focused, or clicked if it can't take focus, and
		// only shows msg once it already has focus, so a second try on the same empty field shows
		// the message.
		if (editText != null && editText.length() > 0) {
			if (editText.length() < minLen) {
				showToast("最小输入长度不能小于" + minLen);
				editText.requestFocus();
				return false;
			} else
				return true;
		} else {
			if (!editText.hasFocus()) {
				if (editText.isFocusable())
					editText.requestFocus();
				else
					editText.performClick();
			} else {

				showToast(msg);
			}

			return false;
		}

	}

	/**
	 * 检测用户是否输入有效的数据
	 */
	public static boolean checkMinPrice(Activity activity, EditText editText,
			String msg, double minPirce) {

		// The text must parse as a double, or parseDouble throws NumberFormatException. The amount
		// must be strictly above minPirce: with minPirce 0, "0" is rejected and "0.01" is
		// accepted.
		if (editText != null && editText.length() > 0) {
			String str = editText.getText().toString();
			double money = Double.parseDouble(str);
			if (money <= minPirce) {

				if (minPirce == 0)
					showToast("输入金额需大于0");
				else
					showToast("输入金额需大于" + minPirce);

				editText.requestFocus();
				return false;
			} else
				return true;
		} else {
			if (!editText.hasFocus()) {
				editText.requestFocus();
			} else
				showToast(msg);

			return false;
		}

	}

	/**
	 * Counts the characters that isChinese accepts, which include general and full-width
	 * punctuation; the string justify methods add this count so that each such character takes two
	 * columns.
	 */
	public static final int chineseCount(String str) {
		char[] chars = str.toCharArray();
		int count = 0;
		for (int i = 0; i < chars.length; i++) {
			if (isChinese(chars[i]))
				count++;
		}
		return count;
	}

	/**
	 * 将应用名与重复的"landi"串逐字节异或
	 * 
	 * @param appName
	 */
	public static byte[] dealAppName(String appName) {
		String keyPart = "landi";
		String s;
		// Grows the key five characters at a time until it is at least as long as appName; it
		// starts at 25 characters, so names of up to 25 use it as is.
		for (s = "landilandilandilandilandi"; s.length() < appName
				.length(); s += keyPart) {
			continue;
		}

		byte[] temp = new byte[appName.length()];
		for (int i = 0; i < appName.length(); i++)
			// 将两个字符串中需要进行异或操作的字节进行异或操作
			temp[i] = (byte) (appName.getBytes()[i] ^ s.getBytes()[i]);
		return temp;
	}

	public static String formDateTime(String dt) {
		StringBuilder result = new StringBuilder();

		// Chooses the layout by length: "1231235959" gives "12/31 23:59:59", "1231" gives "12/31"
		// and "235959" gives "23:59:59"; any other length comes back unchanged.
		switch (dt.length()) {
		case DATE_TIME_LEN:
			result.append(dt.substring(0, 2)).append('/');
			result.append(dt.substring(2, 4)).append(' ');

			result.append(dt.substring(4, 6)).append(':');
			result.append(dt.substring(6, 8)).append(':');
			result.append(dt.substring(8, 10));
			break;
		case DATE_LEN:
			result.append(dt.substring(0, 2)).append('/');
			result.append(dt.substring(2, 4));
			break;
		case TIME_LEN:
			result.append(dt.substring(0, 2)).append(':');
			result.append(dt.substring(2, 4)).append(':');
			result.append(dt.substring(4, 6));
			break;
		default:
			result.append(dt);
			break;
		}
		return result.toString();
	}

	/**
	 * 将输入的金额进行格式化
	 * 
	 * @param amount
	 */
	public static String formatPrice(double amount) {
		// Rounds to two decimals and drops the point to get cents, then pads on the left with '0'
		// to 12 digits: 12.5 gives "1250" and then "000000001250". Longer results keep their first
		// 12 bytes.
		DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");
		String str = mDecimalFormat.format(amount).replace(".", "");
		return new String(rightJustify(str.getBytes(), 12, (byte) '0'));
	}

	/**
	 * Returns the versionName of the installed package, or an empty string if the lookup throws.
	 */
	public static String getVersion() {
		try {
			PackageManager manager = CoreData.appContext.getPackageManager();
			PackageInfo ps = manager.getPackageInfo(
					CoreData.appContext.getPackageName(), 0);
			String versionName = ps.versionName;
			return versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Maps one hex digit of either case to 0-15; any other character gives 0 instead of an error.
	 */
	public static byte hex2byte(char c) {
		if (c <= 'f' && c >= 'a') {
			return (byte) (c - 'a' + 10);
		}
		if (c <= 'F' && c >= 'A') {
			return (byte) (c - 'A' + 10);
		} else if (c <= '9' && c >= '0') {
			return (byte) (c - '0');
		}
		return 0;
	}

	public static byte[] hexString2Bytes(String hexString) {
		if (hexString == null) {
			return null;
		}
		// Unlike ascii2Bcd, odd-length input is padded with a trailing zero: "123" reads as "1230"
		// and gives 0x12 0x30.
		byte[] ret = new byte[(hexString.length() + 1) / 2];
		if ((hexString.length() & 1) == 1) {
			hexString += "0";
		}
		for (int i = 0; i < ret.length; i++) {
			int n = i * 2;
			ret[i] = (byte) (hex2byte(hexString.charAt(n)) << 4 | hex2byte(hexString
					.charAt(n + 1)));
		}
		return ret;
	}

	public static void hideIme(Activity actx) {
		if (actx == null) {
			return;
		}
		// peekDecorView gives null before the window has a view, and the token is null while the
		// view is not attached; in either case nothing is done.
		View v = actx.getWindow().peekDecorView();
		if (v != null && v.getWindowToken() != null) {
			InputMethodManager imm = (InputMethodManager) actx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	/**
	 * Writes the low init_len bytes of len in big-endian order, the reverse of byteToInt:
	 * intToByte(258, 2) gives {0x01, 0x02}, and intToByte(258, 1) drops the high byte and gives
	 * {0x02}.
	 */
	public static byte[] intToByte(int len, int init_len) {
		byte[] b = new byte[init_len];

		for (int i = 0; i < init_len; i++) {
			int offset = i * 8;
			b[b.length - i - 1] = (byte) ((len >> offset) & 0x000000ff);
		}

		return b;
	}

	/**
	 * Luhn check. The last character is the check digit. Walking left from the digit before it,
	 * every second digit is doubled (minus 9 when the double is 10 or more) and the digit to its
	 * left is added unchanged. E.g. for "59", 5 doubles to 10, minus 9 gives 1, and (10 - 1) % 10
	 * = 9 matches the last digit.
	 */
	public static boolean isCardNumber(String cardno) {
		int check = 0, sum = 0;

		for (check = cardno.length() - 2; check >= 0; check -= 2) {
			// At index 0 there is no digit further left to add, so only the doubled digit counts.
			if (check == 0) {
				sum += ((cardno.charAt(check) - '0') * 2) < 10 ? ((cardno
						.charAt(check) - '0') * 2)
						: ((cardno.charAt(check) - '0') * 2 - 9);
			} else {
				sum += (((cardno.charAt(check) - '0') * 2) < 10 ? ((cardno
						.charAt(check) - '0') * 2)
						: ((cardno.charAt(check) - '0') * 2 - 9))
								+ (cardno.charAt(check - 1) - '0');
			}
		}
		if (((10 - (sum % 10)) % 10) == (cardno
				.charAt(cardno.length() - 1) - '0'))
			return true;
		return false;
	}

	/**
	 * Besides CJK ideographs, this also accepts general punctuation, CJK symbols and half- or
	 * full-width forms, so '…' and '，' count too.
	 */
	private static final boolean isChinese(char c) {
		UnicodeBlock ub = UnicodeBlock.of(c);
		if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			return true;
		}
		return false;
	}

	/**
	 * Read-only means the field is not focusable in both modes; a null argument fails instanceof
	 * and counts as read-only.
	 */
	public static boolean isEditTextReadOnly(EditText edit) {

		boolean readonly = true;
		if (edit instanceof EditText) {
			readonly = !(edit.isFocusable() && edit.isFocusableInTouchMode());
		}
		return readonly;
	}

	public static boolean isEmailAddress(String address) {
		if (address == null) {
			return false;
		}
		final Pattern pattern = Pattern
				.compile("^([-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*)?@[-_]?[a-zA-Z0-9]+([-_][a-zA-Z0-9]+)*[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?$");
		return pattern.matcher(address).matches();
	}

	public static boolean isIpAddress(String ipAddress) {
		if (ipAddress == null) {
			return false;
		}
		String num = "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])";
		String regex = "\\b" + num + "\\." + num + "\\." + num + "\\." + num
				+ "\\b";
		final Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(ipAddress).matches();
	}

	public static boolean isPad() {
		WindowManager wm = (WindowManager) CoreData.appContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeigth = display.getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		// The diagonal in inches comes from pixels divided by density on each axis: 1280x800
		// pixels at 160 dpi gives sqrt(8^2 + 5^2) ≈ 9.43, which counts as a pad.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y);// 屏幕尺寸

		if (screenInches >= 9.0f) {// 不小于9英寸则为Pad
			return true;
		}
		return false;
	}

	public static boolean isPhoneNumber(String phonenumer) {
		if (phonenumer == null) {
			return false;
		}
		// Accepts 11 digits that start with 13 and any digit, 15 and any digit except 4, or 180 or
		// 185-189.
		final Pattern pattern = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$");
		return pattern.matcher(phonenumer).matches();
	}

	public static String leftJustify(String buffer, int len, byte b) {
		int count = len - (chineseCount(buffer) + buffer.length());
		byte[] tmp = new byte[count];
		Arrays.fill(tmp, b);
		return new StringBuilder(buffer).append(new String(tmp)).toString();
	}

	/**
	 * Keeps the data at the start and fills the tail with b; input longer than len is cut to its
	 * first len bytes.
	 */
	public static byte[] leftJustify(byte[] buffer, int len, byte b) {
		if (buffer.length > len) {
			return Arrays.copyOf(buffer, len);
		} else {
			byte[] data = new byte[len];
			Arrays.fill(data, b);
			System.arraycopy(buffer, 0, data, 0, buffer.length);
			return data;
		}
	}

	/**
	 * When one side is null, the other array itself is returned, not a copy; when both are null
	 * the result is null.
	 */
	public static byte[] mergeByte(byte[] a, byte[] tmp) {
		if (a == null) {
			return tmp;
		}
		if (tmp == null) {
			return a;
		} else {
			byte[] dest = new byte[a.length + tmp.length];
			System.arraycopy(a, 0, dest, 0, a.length);
			System.arraycopy(tmp, 0, dest, a.length, tmp.length);
			return dest;
		}
	}

	public static String removeSpaceChar(String input) {
		String output;
		// Removes only the ASCII space; tabs and other whitespace stay.
		output = input.replace(" ", "");
		return output;
	}

	/**
	 * 解析金额
	 * 
	 * @param buffer
	 */
	public static String resolvePrice(byte[] buffer) {

		// The bytes hold packed decimal cents: {0x00, 0x12, 0x50} gives "001250", which parses as
		// 1250 and is shown as "12.50". Hex digits A-F in the text make parseDouble throw.
		String mMoney = bytes2HexString(buffer);

		if (mMoney != null && mMoney.length() > 0) {
			double money = Double.parseDouble(mMoney);
			DecimalFormat nf = new DecimalFormat("##########0.00");
			String amoutStr = nf.format(money / 100);
			return amoutStr;
		} else
			return "";
	}

	/**
	 * Works like the String leftJustify, but the padding goes in front of the text.
	 */
	public static String rightJustify(String buffer, int len, byte b) {
		int count = len - (chineseCount(buffer) + buffer.length());
		byte[] tmp = new byte[count];
		Arrays.fill(tmp, b);
		return new StringBuilder(new String(tmp)).append(buffer).toString();
	}

	/**
	 * Right-aligns the data and fills the front with b; longer input keeps its first len bytes,
	 * not its last.
	 */
	public static byte[] rightJustify(byte[] buffer, int len, byte b) {
		if (buffer.length > len) {
			return Arrays.copyOf(buffer, len);
		} else {
			byte[] data = new byte[len];
			Arrays.fill(data, b);
			System.arraycopy(buffer, 0, data, len - buffer.length,
					buffer.length);
			return data;
		}
	}

	/**
	 * Switches the cursor and both focus modes together, which is what isEditTextReadOnly tests; a
	 * null field is ignored.
	 */
	public static void setEditTextReadOnly(EditText editText, boolean readOnly) {
		EditText view = null;
		if (editText instanceof EditText) {
			if (readOnly) {
				view = (EditText) editText;

				view.setCursorVisible(false);
				view.setFocusable(false);
				view.setFocusableInTouchMode(false);
			} else {
				view = (EditText) editText;
				view.setCursorVisible(true);
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			}

		}
	}

	/**
	 * Keeps the first 6 and last 4 characters and masks the rest: "1234567890123456" becomes
	 * "123456******3456". Ten or fewer characters are returned whole.
	 */
	public static String showCardNumber(String cardNo) {

		if (cardNo == null) {
			return "";
		}

		if (cardNo.length() <= 10) {
			return cardNo;
		}
		StringBuilder b = new StringBuilder();
		b.append(cardNo.substring(0, 6));

		for (int i = 0; i < cardNo.length() - 10; i++) {
			b.append('*');
		}
		return b.append(cardNo.substring(cardNo.length() - 4, cardNo.length()))
				.toString();
	}

	public static void showToast(final String msg) {
		// Posts through CoreData.runOnMain because a Toast has to be created and shown on the main
		// thread; nothing is shown while appContext is unset.
		CoreData.runOnMain(new Runnable() {

			@Override
			public void run() {
				if (CoreData.appContext == null) {
					return;
				}

				if (toastShow == null) {
					toastShow = Toast.makeText(CoreData.appContext, msg,
							Toast.LENGTH_SHORT);
				} else {
					toastShow.setText(msg);
				}
				toastShow.show();
			}
		});

	}

	public static void sleep(int ms) {
		try {
			// An interruption is logged and swallowed, so the call returns early and the thread's
			// interrupt flag stays cleared.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits from offset on a single byte and drops empty pieces; only pieces followed by a
	 * separator are returned, so "a|b||c" gives "a" and "b".
	 */
	public static ArrayList<byte[]> split(int offset, byte[] buffer, byte value) {
		int prev = offset;
		ArrayList<byte[]> values = new ArrayList<byte[]>();
		for (int i = offset; i < buffer.length; i++) {
			if (buffer[i] == value) {
				if (i > prev) {
					values.add(Arrays.copyOfRange(buffer, prev, i));
				}
				prev = i + 1;
			}
		}
		return values;
	}

	/**
	 * Each pass finds the first match of the separator sequence, adds the bytes before it when
	 * there are any, and continues after it. Whatever is left once no match remains is added last
	 * if not empty, so "ab::cd" split on "::" gives "ab" and "cd".
	 */
	public static ArrayList<byte[]> split(byte[] buffer, byte[] values) {
		ArrayList<byte[]> result = new ArrayList<byte[]>();
		int split_len = values.length;
		while (buffer.length >= split_len) {
			boolean found = false;
			for (int i = 0; i < buffer.length - split_len + 1; i++) {
				byte[] tmp = Arrays.copyOfRange(buffer, i, i + split_len);
				if (Arrays.equals(tmp, values)) {
					if (i > 0) {
						result.add(Arrays.copyOfRange(buffer, 0, i));
					}
					buffer = Arrays.copyOfRange(buffer, i + split_len,
							buffer.length);
					found = true;
					break;
				}
			}
			// 没有更多分隔符时结束
			if (!found) {
				break;
			}
		}
		if (buffer.length > 0) {
			result.add(buffer);
		}
		return result;
	}

}
