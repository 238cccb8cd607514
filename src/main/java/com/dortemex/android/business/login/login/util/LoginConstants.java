/*
 * Two mutable static strings shared process-wide; any code can overwrite them, and both start
 * null.
 */
package com.dortemex.android.business.login.login.util;

public class LoginConstants {
    public static String primaryValue;
    public static String secondaryValue;
}
