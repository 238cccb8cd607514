/*
 * Debug output helpers, all gated by the mutable DEBUG flag: d and fwh write to the Android log,
 * while both dumpHex variants and dumpHexOnly print byte arrays as hex rows to standard output.
 */
package com.landicorp.android.util;

import android.util.Log;

import java.util.Arrays;

public final class DebugHelper {
	public static boolean DEBUG = true;
	
	public static void d(String tag, final String s) {
		if (!DEBUG)
			return;
		// Null and empty strings are both logged as the literal text "null".
		if (s != null && s.length() > 0)
			Log.d(tag, s);
		else
			Log.d(tag, "null");
	}

	/**
	 * 输出Hex
	 * 
	 * @param title
	 * @param data
	 */
	public static void dumpHex(String title, byte[] data) {
		if (!DEBUG)
			return;
		if (data == null) {
			return;
		}
		int len = data.length;
		if (title == null) {
			title = "";
		}
		System.out.printf("--------------- " + title + "(len:%d) -------------\n", len);
		{
			StringBuilder hex =  new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				// The check also fires at index 0, so the output starts with a newline, and 20
				// bytes print as one row of 16 and one row of 4 under the header.
				if (i % 16 == 0) {
					hex.append("\n");
					
				}
				hex.append(String.format("%02X ", data[i]));
				
			}
			System.out.println(hex.toString());
		}
		System.out.println("");
	}

	/**
	 * 输出Hex
	 * @param data
	 */
	public static void dumpHex(byte[] data) {
		dumpHex(null, data);
	}

	public static void dumpHexOnly(String title, byte[] buffer) {
		if (!DEBUG)
			return;
		final byte[] blank = new byte[20];
		System.out.printf(title);
		System.out.println();
		Arrays.fill(blank, (byte) ' ');
		System.out.println();
		System.out.printf(new String(blank));
		for (int i = 0; i < buffer.length; i++) {
			// Unlike dumpHex, index 0 gets no newline, and each row is indented by the 20 spaces
			// held in blank.
			if (i % 16 == 0 && i != 0) {
				System.out.println();
				System.out.printf(new String(blank));
			}
			System.out.printf("%02X ", buffer[i]);
		}
	}

	public static void fwh(String s) {
		if (!DEBUG)
			return;
		d("fwh", "-------------" + s);
	}

}
