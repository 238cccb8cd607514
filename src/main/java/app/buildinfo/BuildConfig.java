package app.buildinfo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.lib_dialog";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  /**
   * @deprecated Please reference the android applicationId in build.gradle
   */
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.example.lib_dialog";
}
