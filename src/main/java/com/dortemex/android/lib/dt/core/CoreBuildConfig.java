/*
 * Compile-time constants for the core module's application ID and release build type.
 */
package com.dortemex.android.lib.dt.core;

public final class CoreBuildConfig {
  public static final boolean DEBUG = false;
  public static final String applicationId = "com.dortemex.android.lib.dt.core";
  public static final String buildType = "release";
}
