package com.dortemex.android.lib.mvvm;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dortemex.android.lib.mvvm";
  public static final String BUILD_TYPE = "release";
}
