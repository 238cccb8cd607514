/*
 * Relays each SurfaceHolder callback to the matching native method on the owning
 * PluginSurfaceView, passing that view's native handle. Each callback takes the view's lock and
 * reads its attached flag while holding it. A native call is therefore made only while the flag is
 * set, and it cannot overlap other code that holds the same lock.
 */
package com.MelvaLor.PayPlugin;

import android.view.SurfaceHolder;

/**
 * Forwards surface lifecycle events to the native plugin while it is attached.
 */
final class PluginSurfaceCallback implements SurfaceHolder.Callback {
   final PluginSurfaceView surfaceView;

   PluginSurfaceCallback(PluginSurfaceView view) {
      this.surfaceView = view;
   }

   @Override
   public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      synchronized (this.surfaceView.lock) {
         if (this.surfaceView.nativeAttached) {
            PluginSurfaceView view = this.surfaceView;
            view.nativeSurfaceChanged(view.nativeHandle, format, width, height);
         }
         // When the view is not attached, the event is simply dropped; leaving the synchronized
         // block releases the lock.
         return;
      }
   }

   @Override
   public final void surfaceCreated(SurfaceHolder holder) {
      synchronized (this.surfaceView.lock) {
         if (this.surfaceView.nativeAttached) {
            PluginSurfaceView view = this.surfaceView;
            view.nativeSurfaceCreated(view.nativeHandle);
         }
         return;
      }
   }

   @Override
   public final void surfaceDestroyed(SurfaceHolder holder) {
      synchronized (this.surfaceView.lock) {
         if (this.surfaceView.nativeAttached) {
            PluginSurfaceView view = this.surfaceView;
            view.nativeSurfaceDestroyed(view.nativeHandle);
         }
         return;
      }
   }
}
