package com.dortemex.android.business.checkcar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.dortemex.android.business.checkcar";

  public static final String BUILD_TYPE = "release";
}
