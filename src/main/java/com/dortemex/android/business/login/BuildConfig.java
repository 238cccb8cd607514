package com.dortemex.android.business.login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.android.business.login";
  public static final String BUILD_TYPE = "release";
}
