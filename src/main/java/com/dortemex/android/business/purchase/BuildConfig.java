package com.dortemex.android.business.purchase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dortemex.android.business.purchase";
  public static final String BUILD_TYPE = "release";
}
