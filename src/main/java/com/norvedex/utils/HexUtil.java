package com.norvedex.utils;

import java.nio.charset.StandardCharsets;

/**
 * Hex text and byte conversions of the trade messages.
 */
public class HexUtil {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** Upper-case hex text of the bytes; null gives "". */
	public static String byteArray2HexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(out);
	}

	/** Same as byteArray2HexString. */
	public static String byte2hex(byte[] bytes) {
		return byteArray2HexString(bytes);
	}

	/** Bytes of hex text (either case); an odd last digit is read as its own high nibble. */
	public static byte[] hexString2ByteArray(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.trim();
		int len = (s.length() + 1) / 2;
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++) {
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = i * 2 + 1 < s.length() ? Character.digit(s.charAt(i * 2 + 1), 16) : 0;
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not hex: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}

	/** Same as hexString2ByteArray. */
	public static byte[] hex2byte(String hex) {
		return hexString2ByteArray(hex);
	}

	/** Big-endian unsigned value of up to four bytes. */
	public static int byte2Int(byte[] bytes) {
		int value = 0;
		if (bytes == null) {
			return value;
		}
		for (byte b : bytes) {
			value = (value << 8) | (b & 0xFF);
		}
		return value;
	}

	/** The text as UTF-8 bytes (the server signs the UTF-8 form of the request text). */
	public static byte[] getUTF8BytesFromGBKString(String text) {
		if (text == null) {
			return new byte[0];
		}
		return text.getBytes(StandardCharsets.UTF_8);
	}
}
