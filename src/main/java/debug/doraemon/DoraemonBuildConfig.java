/*
 * Fixed build flags: debugging off, a release build type and an application id string.
 */
package debug.doraemon;

public final class DoraemonBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.didichuxing.doraemonkit";
  public static final String BUILD_TYPE = "release";
}
