/*
 * Stand-in for the RePlugin plugin host (not served): the class loader type plugin classes
 * would be loaded by. The app only compares class loader names against it.
 */
package com.qihoo360.replugin;

import dalvik.system.DexClassLoader;

public class PluginDexClassLoader extends DexClassLoader {

    public PluginDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                                ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
