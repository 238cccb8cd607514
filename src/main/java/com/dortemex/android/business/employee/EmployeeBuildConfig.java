/*
 * Compile-time constants for this module's release build: debug off, plus its application id and
 * build type.
 */
package com.dortemex.android.business.employee;

public final class EmployeeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.android.business.employee";
  public static final String BUILD_TYPE = "release";
}
