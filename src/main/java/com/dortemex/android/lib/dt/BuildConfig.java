package com.dortemex.android.lib.dt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.android.lib.dt";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.7.2";
}
