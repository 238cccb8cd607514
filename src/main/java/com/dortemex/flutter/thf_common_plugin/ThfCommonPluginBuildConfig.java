/*
 * Compile-time constants for this module: its package name, the release build type, and debugging
 * turned off.
 */
package com.dortemex.flutter.thf_common_plugin;

/**
 * Build configuration constants of this module.
 */
public final class ThfCommonPluginBuildConfig {
  public static final String packageName = "com.dortemex.flutter.thf_common_plugin";

  public static final String buildType = "release";

  public static final boolean debugEnabled = false;
}
