/*
 * Exposes TtiWrapView to React Native under the name "TTIView", inheriting the clipping view
 * properties from ReactClippingViewManager.
 */
package com.dortemex.android.business.web.rn.components.tti;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.view.ReactClippingViewManager;

public class TtiWrapViewManager extends ReactClippingViewManager<TtiWrapView> {

    /**
     * Returned by getName, so it is the name JavaScript code uses to render this native view.
     */
    private static final String REACT_CLASS = "TTIView";

    @NonNull
    @Override
    protected TtiWrapView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new TtiWrapView(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

}
