package com.dortemex.flutter.thf_network_plugin;

/**
 * App side of the Flutter network plugin: values the plugin adds to its requests. The app
 * registers its implementation in THServiceManager.
 */
public interface IThfNetWorkPluginService {

    /** The current session's shop id. */
    String getShopId();
}
