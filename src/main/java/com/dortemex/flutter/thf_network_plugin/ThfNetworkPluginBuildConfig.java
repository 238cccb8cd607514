/*
 * Compile-time constants for this module: its package name, the release build type, and debugging
 * turned off.
 */
package com.dortemex.flutter.thf_network_plugin;

/**
 * Build configuration constants of this module.
 */
public final class ThfNetworkPluginBuildConfig {
  public static final String packageName = "com.dortemex.flutter.thf_network_plugin";

  public static final String buildType = "release";

  public static final boolean debugEnabled = false;
}
