/*
 * Compile-time constants describing the plugin's build: the release build type, debugging off, and
 * its package name.
 */
package app.flutter.track;

public final class TrackPluginConfig {

    public static final String BUILD_TYPE = "release";

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.acme.flutter.track_plugin";
}
