package config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.chad.library";
  public static final String BUILD_TYPE = "release";
}
