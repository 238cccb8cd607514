package com.dortemex.android.lib.certification;

/**
 * Build constants for this library. DEBUG is always false, and VERSION_CODE stays -1 with an empty
 * VERSION_NAME.
 */
public final class CertificationBuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dortemex.android.lib.certification";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.dortemex.android.lib.certification";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
