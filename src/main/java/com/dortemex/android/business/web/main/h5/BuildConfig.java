package com.dortemex.android.business.web.main.h5;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dortemex.android.business.web.main.h5";
  public static final String BUILD_TYPE = "release";
}
