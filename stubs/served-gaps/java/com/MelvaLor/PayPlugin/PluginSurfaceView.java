// Stand-in for the surface view of the tree's renamed native pay plugin (com.MelvaLor.PayPlugin). A payment plug-in
// with native code: plain stand-in. No native part is ever attached here, so the surface events are dropped by
// PluginSurfaceCallback and the native hooks below never run.
package com.MelvaLor.PayPlugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class PluginSurfaceView extends SurfaceView {
    final Object lock = new Object();
    boolean nativeAttached;
    long nativeHandle;

    public PluginSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(new PluginSurfaceCallback(this));
    }

    public PluginSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new PluginSurfaceCallback(this));
    }

    void nativeSurfaceCreated(long handle) {
    }

    void nativeSurfaceChanged(long handle, int format, int width, int height) {
    }

    void nativeSurfaceDestroyed(long handle) {
    }
}
