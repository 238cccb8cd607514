// Stand-in for React Native's ReactViewGroup (com.facebook.react:react-android). React Native is a whole
// host program (JS engine and about 200 native libraries) that is not part of this build, so only the
// view base class the app's own native components extend is kept: a plain ViewGroup.
package com.facebook.react.views.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ReactViewGroup extends ViewGroup {

    public ReactViewGroup(Context context) {
        super(context);
    }

    /**
     * Without the JS layout engine nothing assigns child frames, so each child keeps the size it was
     * measured at and sits at the top-left corner.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
