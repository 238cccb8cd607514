// Stand-in for the Flutter embedding (io.flutter), which the registry does not serve; Flutter is a whole
// engine that cannot run here. These are the plugin-facing types only: no engine is ever created, so
// plugins are never attached, and a call to the Dart side is answered "not implemented".
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    private final MessageCodec<Object> createArgsCodec;

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);

    public final MessageCodec<Object> getCreateArgsCodec() {
        return createArgsCodec;
    }
}
