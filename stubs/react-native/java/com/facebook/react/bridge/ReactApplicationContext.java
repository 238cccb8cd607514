// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;

/** The React context of the application, with the activity the page runs in. */
public class ReactApplicationContext extends ReactContext {

    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
        if (base instanceof Activity) {
            currentActivity = (Activity) base;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
