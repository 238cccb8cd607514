// Stand-in for the Baidu location/map SDK (com.baidu), which the registry does not serve; a location service, so a
// plain stand-in. The indoor dead-reckoning engine is a native library that this host does not have: "a" (library
// loaded) stays false and the native entry points are left unbound, so a call fails as it would without the library.
package com.baidu.location.indoor.mapversion;

public class IndoorJni {
    /** Whether the native indoor library was loaded. */
    public static boolean a = false;

    private IndoorJni() {
    }

    public static native void startPdr();

    public static native void stopPdr();

    public static native String phs(int type, float x, float y, float z, long time);

    public static native float pgo();
}
