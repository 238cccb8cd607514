package config;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE = "com.chad.library";
  public static final String BUILD_TYPE = "release";
  /**
   * Chat socket server. Not built in: read once, on first use, from the setting
   * "TIGERTALK_SOCKET_HOST" (see ServerConfig); "" when absent.
   */
  public static final String SOCKET_HOST = ServerConfig.readMetaData("TIGERTALK_SOCKET_HOST") == null
      ? "" : ServerConfig.readMetaData("TIGERTALK_SOCKET_HOST");
}
