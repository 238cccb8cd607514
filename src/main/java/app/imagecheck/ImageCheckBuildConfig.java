/*
 * Compile-time build constants for a release build with DEBUG off; the deprecated legacy
 * application ID holds the same value as APPLICATION_ID.
 */
package app.imagecheck;

public final class ImageCheckBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.android.platform_imagecheck";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String LEGACY_APPLICATION_ID = "com.example.android.platform_imagecheck";
}
