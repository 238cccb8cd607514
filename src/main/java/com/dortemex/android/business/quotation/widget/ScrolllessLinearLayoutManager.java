package com.dortemex.android.business.quotation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Lays out RecyclerView items in a line like LinearLayoutManager, with each constructor passing
 * through unchanged. It reports that it can scroll in neither direction, so the list cannot scroll
 * itself and any outer scrolling container moves it as one block.
 */
public class ScrolllessLinearLayoutManager extends LinearLayoutManager {
    public ScrolllessLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrolllessLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrolllessLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
