package app.config2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.business_document";
  public static final String BUILD_TYPE = "release";
}
