package com.dortemex.rn.packages.nestedscroll;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * The header of a nested scroll view: it scrolls away except for its sticky part at the bottom.
 */
public class NestedScrollViewHeader extends ReactViewGroup {

    /** The height of the sticky part; none here. */
    private final int stickyHeight = 0;

    public NestedScrollViewHeader(Context context) {
        super(context);
    }

    public int getStickyHeight() {
        return stickyHeight;
    }
}
