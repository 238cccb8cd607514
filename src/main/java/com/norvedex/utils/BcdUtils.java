package com.norvedex.utils;

/**
 * BCD and binary number conversions of the EMV parameter data.
 */
public class BcdUtils {

	/** Hex text to bytes ("9F06" gives {0x9F, 0x06}). */
	public static byte[] toByteArray(String hex) {
		return HexUtil.hexString2ByteArray(hex);
	}

	/** Big-endian unsigned binary value of the bytes. */
	public static int toInt(byte[] bytes) {
		return HexUtil.byte2Int(bytes);
	}

	/** Decimal value of BCD bytes ({0x01, 0x23} gives 123). */
	public static int toIntFromBcd(byte[] bcd) {
		int value = 0;
		if (bcd == null) {
			return value;
		}
		for (byte b : bcd) {
			value = value * 100 + ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
		}
		return value;
	}

	/** The number as four BCD bytes, eight digits (123 gives {0x00, 0x00, 0x01, 0x23}). */
	public static byte[] toFourBCDBytes(int value) {
		byte[] out = new byte[4];
		int v = Math.abs(value) % 100000000;
		for (int i = 3; i >= 0; i--) {
			int low = v % 10;
			v /= 10;
			int high = v % 10;
			v /= 10;
			out[i] = (byte) ((high << 4) | low);
		}
		return out;
	}
}
