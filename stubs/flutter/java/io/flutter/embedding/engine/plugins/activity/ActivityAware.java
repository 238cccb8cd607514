// Stand-in for the Flutter embedding (io.flutter), which the registry does not serve; Flutter is a whole
// engine that cannot run here. These are the plugin-facing types only: no engine is ever created, so
// plugins are never attached, and a call to the Dart side is answered "not implemented".
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {

    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
