// Stand-in for React Native's ThemedReactContext (com.facebook.react:react-android). React Native is a
// whole host program that is not part of this build; the app only hands this context to view
// constructors, so it is the React context around the activity's context.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {

    public ThemedReactContext(Context base) {
        super(base);
    }
}
