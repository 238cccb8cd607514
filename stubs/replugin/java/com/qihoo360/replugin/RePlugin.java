/*
 * Stand-in for the RePlugin plugin host (not served). This app runs no plugins here: the host
 * has none installed, so no plugin class or class loader can be found.
 */
package com.qihoo360.replugin;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.List;

public class RePlugin {

    private RePlugin() {
    }

    /** The installed plugins: none. */
    public static List<PluginInfo> getPluginInfoList() {
        return new ArrayList<>();
    }

    /** A class of the named plugin; null, as no plugin is installed. */
    public static Class<?> fetchClass(String pluginName, String className) {
        return null;
    }

    /** The class loader of the named plugin; null, as no plugin is installed. */
    public static ClassLoader fetchClassLoader(String pluginName) {
        return null;
    }
}
