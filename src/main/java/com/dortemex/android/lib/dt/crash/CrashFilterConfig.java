/*
 * Static holder for sub-process filter settings written by DtCrashManager.setSubProcessFilter.
 */
package com.dortemex.android.lib.dt.crash;

public class CrashFilterConfig {
    public static boolean subProcessFilterEnabled;
    public static String subProcessFilter;
}
