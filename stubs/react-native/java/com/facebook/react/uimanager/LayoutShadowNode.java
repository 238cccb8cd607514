// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.uimanager;

/** The layout side of a JS view element; the JS layout engine is not here, so it holds nothing. */
public class LayoutShadowNode {
}
