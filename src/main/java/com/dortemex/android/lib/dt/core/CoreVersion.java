/*
 * Mutable core version string that DtSdk.init replaces with the SDK's version.
 */
package com.dortemex.android.lib.dt.core;

public class CoreVersion {
    private CoreVersion() {
    }

    public static String version = "2.1.0";
    public static String versionLabel = "ThDt " + version;

}
