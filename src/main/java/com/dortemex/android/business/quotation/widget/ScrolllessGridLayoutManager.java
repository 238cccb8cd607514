package com.dortemex.android.business.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Lays out RecyclerView items in a grid like GridLayoutManager, with every constructor passing
 * straight through, but answers false to both scroll queries. As a result the RecyclerView never
 * scrolls its own content, and an enclosing scrolling parent is left to move the whole grid.
 */
public class ScrolllessGridLayoutManager extends GridLayoutManager {
    public ScrolllessGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public ScrolllessGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public ScrolllessGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
