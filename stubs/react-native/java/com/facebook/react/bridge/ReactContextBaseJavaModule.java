// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/** A native module that JS reaches by its name; its @ReactMethod methods are what JS calls. */
public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    /** Values JS reads from the module without a call; none by default. */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }
}
