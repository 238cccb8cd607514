/*
 * Fixed build constants for the live library: release build type, debug off.
 */
package com.dortemex.android.business.live;

public final class LiveBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dortemex.android.business.live";
  public static final String BUILD_TYPE = "release";
}
