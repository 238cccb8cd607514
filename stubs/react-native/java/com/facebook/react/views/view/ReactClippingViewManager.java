// Stand-in for React Native's ReactClippingViewManager (com.facebook.react:react-android). React Native
// is a whole host program that is not part of this build; this keeps the two members the app's view
// managers implement, so they compile. With no JS engine nothing asks a manager for views.
package com.facebook.react.views.view;

import com.facebook.react.uimanager.ThemedReactContext;

public abstract class ReactClippingViewManager<T extends ReactViewGroup> {

    /** Builds the native view for one JS element. */
    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** The component name the JS side uses for this view. */
    public abstract String getName();
}
