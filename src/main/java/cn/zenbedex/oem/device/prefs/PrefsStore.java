/*
 * Reads, writes and removes string values in Android SharedPreferences opened with mode 0, the
 * private mode. getString with three arguments, remove and putString each open a file whose name
 * decodeText builds from their own hex string. getString with four arguments takes the file name
 * from the caller instead. Writes use apply, so they are saved asynchronously. The static block
 * decodes a string once at class load and drops the result.
 */
package cn.zenbedex.oem.device.prefs;

import android.content.Context;

public final class PrefsStore{
	static {
		decodeText("76221b0532203a3e2812192321", 90);
	}

	// 解码十六进制编码并经异或处理的字符串
	private static String decodeText(String data, int temp) {
		try {
			// Halving the length means an odd-length string loses its last character, and indexOf
			// gives -1 for any character outside lowercase hex.
			int length = data.length() / 2;
			char[] toCharArray = data.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i << 1;
				bytes[i] = (byte) ((("0123456789abcdef".indexOf(toCharArray[pos]) << 4) | "0123456789abcdef".indexOf(toCharArray[pos + 1])));
			}
			byte mask = (byte) (temp ^ 's');
			bytes[0] = (byte) (bytes[0] ^ 16);
			for (int j = 1; j < length; j++) {
				bytes[j] = (byte) (bytes[j] ^ bytes[j - 1] ^ mask);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	public static String getString(Context context, String name, String value) {
		return context.getSharedPreferences(decodeText("766f56487f6d7773655f546e6c",23), 0).getString(name, value);
	}

	public static String getString(Context context, String name, String key, String defValue) {
		return context.getSharedPreferences(name, 0).getString(key, defValue);
	}

	public static void remove(Context context, String name) {
		context.getSharedPreferences(decodeText("766a534d7a687276605a516b69",18), 0).edit().remove(name).apply();
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(decodeText("766059477062787c6a505b6163",24), 0).edit().putString(key,
			value).apply();
	}
}
