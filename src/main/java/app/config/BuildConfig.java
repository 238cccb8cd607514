package app.config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortemex.android.business.homepage";
  public static final String BUILD_TYPE = "release";
}
