/*
 * Exposes the view to React Native under the name "SearchView", creates a SearchBindScrollView for
 * each instance, and passes the keepBottom prop through to the view's setKeepBottom.
 */
package com.dortemex.rn.packages.search;

import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactClippingViewManager;

public class SearchBindScrollViewManager extends ReactClippingViewManager<SearchBindScrollView> {

    public static final String SEARCH_BIND_SCROLL_NAME = "SearchView";

    @ReactProp(name = "keepBottom")
    public void setKeepBottom(SearchBindScrollView view, int keepBottom) {
        Log.d("MountViewManager", "keepBottom is " + keepBottom);
        view.setKeepBottom(keepBottom);
    }

    @NonNull
    @Override
    protected SearchBindScrollView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new SearchBindScrollView(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return SEARCH_BIND_SCROLL_NAME;
    }
}
