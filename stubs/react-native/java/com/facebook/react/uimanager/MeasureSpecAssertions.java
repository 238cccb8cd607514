// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.uimanager;

import android.view.View;

/** Checks that a view managed by React is measured with exact sizes, as React's layout always gives. */
public final class MeasureSpecAssertions {

    private MeasureSpecAssertions() {
    }

    public static void assertExplicitMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                || View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            throw new IllegalStateException("A view managed by React must be measured with exact sizes");
        }
    }
}
