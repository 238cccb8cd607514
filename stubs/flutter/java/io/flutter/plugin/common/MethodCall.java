// Stand-in for the Flutter embedding (io.flutter), which the registry does not serve; Flutter is a whole
// engine that cannot run here. These are the plugin-facing types only: no engine is ever created, so
// plugins are never attached, and a call to the Dart side is answered "not implemented".
package io.flutter.plugin.common;

public final class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
