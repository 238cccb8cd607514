/*
 * Registers the RCTImageCapInset native view for React Native: each instance is an
 * RCTImageCapInsetView, and the uri string from the "source" prop is passed to the view, which
 * looks it up as a drawable and shows it as its background.
 */
package com.dortemex.rn.packages.native9patch;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Manager for creating react-class for nine-patch.
 */
public class RCTImageCapInsetManager extends SimpleViewManager<RCTImageCapInsetView> {


    @ReactProp(name = "source")
    public void setSource(RCTImageCapInsetView view, ReadableMap source) {
        // A null source clears the background without resolving anything.
        if (source == null) {
            view.setBackground(null);
            return;
        }
        String uri = source.getString("uri");
        view.setSource(uri);
    }


    @Override
    protected RCTImageCapInsetView createViewInstance(ThemedReactContext reactContext) {
        return new RCTImageCapInsetView(reactContext);
    }

    @Override
    public String getName() {
        return "RCTImageCapInset";
    }
}
