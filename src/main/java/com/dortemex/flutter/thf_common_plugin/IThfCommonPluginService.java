package com.dortemex.flutter.thf_common_plugin;

/**
 * App side of the Flutter common plugin: answers the plugin's method calls. The app registers its
 * implementation in THServiceManager.
 */
public interface IThfCommonPluginService {

    /**
     * @param method   the Flutter method name
     * @param argument the call's arguments, as Flutter sent them
     * @return the value sent back to Dart
     */
    Object onCommonPlugin(String method, Object argument);
}
