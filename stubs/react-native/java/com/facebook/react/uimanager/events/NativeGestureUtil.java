// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

/** Tells JS that a native view took over a touch gesture; no JS listens here. */
public final class NativeGestureUtil {

    private NativeGestureUtil() {
    }

    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
    }
}
