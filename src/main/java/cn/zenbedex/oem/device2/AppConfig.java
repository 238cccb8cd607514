/*
 * Holds ten process-wide settings as public static strings that start empty and that any code in
 * the process may read or reassign.
 */
package cn.zenbedex.oem.device2;

final public class AppConfig {
	public static String firstValue = "";
	public static String secondValue = "";
	public static String thirdValue = "";
	public static String primaryId = "";
	public static String secondaryId = "";
	public static String keyPrefix = "";
	public static String keySuffix = "";
	public static String partnerCode = "";
	public static String tdChannel = "";
	public static String reportUrl = "";
}
