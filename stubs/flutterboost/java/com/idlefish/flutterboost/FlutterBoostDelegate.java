// Stand-in for FlutterBoost (com.idlefish.flutterboost), which the registry does not serve; it hosts
// pages on the Flutter engine, which cannot run here. It keeps track of the current activity and hands
// a page to open to the app's delegate; the Flutter container shows that the page cannot open here.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
