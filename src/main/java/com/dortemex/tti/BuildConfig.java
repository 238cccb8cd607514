package com.dortemex.tti;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.tti";
  public static final String BUILD_TYPE = "release";
}
