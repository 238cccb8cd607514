/*
 * Static logging facade that forwards to Logger2, with tag-less overloads that use a fixed default
 * tag.
 */
package app.log;

import logging.Logger2;

public class CameraLog {
	
	/**
	 * Default tag for the overloads that take no tag argument.
	 */
	private static String TAG = "ThCameraLog";
	
	public static void d(String aTag, String msg) {
		Logger2.d(aTag, msg);
	}
	
	
	public static void e(String aTag, String msg) {
		Logger2.e(aTag, msg);
	}
	
	
	public static void i(String aTag, String msg) {
		Logger2.i(aTag, msg);
	}
	

	public static void v(String aTag, String msg) {
		Logger2.v(aTag, msg);
	}
	
	
	// Warnings are written at info level.
	public static void w(String aTag, String msg) {
		Logger2.i(aTag, msg);
	}
	
	
	public static void d(String msg) {
		d(TAG, msg);
	}
	
	public static void e(String msg) {
		e(TAG, msg);
	}
	
	public static void i(String msg) {
		i(TAG, msg);
	}
	
	public static void v(String msg) {
		v(TAG, msg);
	}
	
	/**
	 * Goes through w(TAG, msg), so it also logs at info level.
	 */
	public static void w(String msg) {
		w(TAG, msg);
	}
}
