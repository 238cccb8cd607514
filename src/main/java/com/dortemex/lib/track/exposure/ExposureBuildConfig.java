package com.dortemex.lib.track.exposure;

/**
 * Build configuration constants of this module.
 */
public final class ExposureBuildConfig {
  /**
   * Constants fixed for a release build; debugEnabled is false here.
   */
  public static final String packageName = "com.dortemex.lib.track.exposure";

  public static final String buildType = "release";

  public static final boolean debugEnabled = false;
}
