/*
 * Compile-time constants for a release build, with the DEBUG flag turned off.
 */
package app.build.uikit;

public final class UikitBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.android.lib.uikit";
  public static final String BUILD_TYPE = "release";
}
