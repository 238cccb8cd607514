/*
 * Build constants for a picker-view library: debug flag, package name, build type, empty flavor,
 * version code and name.
 */
package app.picker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class PickerBuildConfig {
  /**
   * Boolean.parseBoolean(null) returns false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.bigkoo.pickerview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "4.1.8";
}
