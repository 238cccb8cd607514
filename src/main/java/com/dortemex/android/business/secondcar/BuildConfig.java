package com.dortemex.android.business.secondcar;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dortemex.android.business.secondcar";
    public static final String BUILD_TYPE = "release";
}
