/*
 * Stand-in for the RePlugin plugin host (not served): what the host knows about one installed
 * plugin.
 */
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String packageName;

    public PluginInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
