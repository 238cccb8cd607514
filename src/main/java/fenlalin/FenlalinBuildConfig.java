/*
 * Fixed build values for a release build with debugging switched off.
 */
package fenlalin;

public final class FenlalinBuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "io.github.ponnamkarthik.toast.fenlalin";
  public static final String buildType = "release";
}
