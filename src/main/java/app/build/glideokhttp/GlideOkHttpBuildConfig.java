/*
 * Compile-time build constants for a debug build, with the DEBUG flag on, a version name string
 * and a negative version code.
 */
package app.build.glideokhttp;

public final class GlideOkHttpBuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.bumptech.glide.integration.okhttp";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "4.6.1";
}
