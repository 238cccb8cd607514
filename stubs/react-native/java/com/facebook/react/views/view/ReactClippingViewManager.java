// Stand-in for React Native's ReactClippingViewManager (com.facebook.react:react-android). React Native
// is a whole host program that is not part of this build; the app's view managers extend it, so they
// compile. With no JS engine nothing asks a manager for views.
package com.facebook.react.views.view;

import com.facebook.react.uimanager.ViewGroupManager;

/** The manager of a React view group that may clip its children. */
public abstract class ReactClippingViewManager<T extends ReactViewGroup> extends ViewGroupManager<T> {
}
