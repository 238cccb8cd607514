// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

/** The context of a React page: the activity's context and the native modules registered with it. */
public class ReactContext extends ContextWrapper {

    public ReactContext(Context base) {
        super(base);
    }

    /** The registered module of the type: none, as no JS engine registers modules here. */
    public <T> T getNativeModule(Class<T> type) {
        return null;
    }
}
