/*
 * Compile-time constants for a release build, with the DEBUG flag turned off.
 */
package app.build.allocation;

public final class AllocationBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baidu.alllocation";
  public static final String BUILD_TYPE = "release";
}
