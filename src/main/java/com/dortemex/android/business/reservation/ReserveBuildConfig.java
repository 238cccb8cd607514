/*
 * Fixed build constants for this reservation library: a release build with debugging turned off.
 */
package com.dortemex.android.business.reservation;

public final class ReserveBuildConfig {
    public static final boolean isDebug = false;
    public static final String libraryPackageName = "com.dortemex.android.business.reservation";
    public static final String buildType = "release";
}
