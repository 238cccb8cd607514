/*
 * Writes info and error messages to the Android log under a tag that decodeText builds from a hex
 * string and a number at each call. The static block runs decodeText once when the class loads, so
 * calling the empty init only forces that load.
 */
package cn.zenbedex.oem.device.prefs;

import android.util.Log;

final public class LogUtil2{
	static {
		decodeText("040f040a140808", 126);
	}

	public static void init(){}

	// 解码十六进制编码并经异或处理的字符串
	private static String decodeText(String data, int temp) {
		try {
			int length = data.length() / 2;
			char[] toCharArray = data.toCharArray();
			byte[] bytes = new byte[length];
			for (int i = 0; i < length; i++) {
				int pos = i << 1;
				bytes[i] = (byte) ((("0123456789abcdef".indexOf(toCharArray[pos]) << 4) | "0123456789abcdef".indexOf(toCharArray[pos + 1])));
			}
			byte mask = (byte) (temp ^ 'a');
			bytes[0] = (byte) (bytes[0] ^ 'P');
			for (int j = 1; j < length; j++) {
				// Each byte is XORed with the previous byte, already decoded, and with the mask,
				// so decoding must run in order from index 0.
				bytes[j] = (byte) (bytes[j] ^ bytes[j - 1] ^ mask);
			}
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

	public static void i(String str) {
		Log.i(decodeText("04070c021c0000",118), str);
	}

	public static void e(String str) {
		Log.e(decodeText("041e151b051919",111), str);
	}
}
