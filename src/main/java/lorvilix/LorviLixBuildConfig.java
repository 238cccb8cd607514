/*
 * Fixed build values for a release build with debugging turned off.
 */
package lorvilix;

public final class LorviLixBuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.example.flutter.env_plugin";
  public static final String buildType = "release";
}
