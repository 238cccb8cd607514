// Stand-in for FlutterBoost (com.idlefish.flutterboost), which the registry does not serve; it hosts
// pages on the Flutter engine, which cannot run here. It keeps track of the current activity; a
// Flutter page cannot be opened, so open() does nothing and a Flutter container finishes at once.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
