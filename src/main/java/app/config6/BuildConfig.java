package app.config6;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.example.designlibrary";
  public static final String BUILD_TYPE = "release";
}
