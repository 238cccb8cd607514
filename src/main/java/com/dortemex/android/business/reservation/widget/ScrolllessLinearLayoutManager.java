/*
 * A LinearLayoutManager whose only change is that both scroll checks return false. The
 * RecyclerView it lays out therefore does not scroll by drag or fling, while item layout works as
 * usual.
 */
package com.dortemex.android.business.reservation.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 禁止横向与纵向滚动的 LinearLayoutManager
 */
public class ScrolllessLinearLayoutManager extends LinearLayoutManager {


    public ScrolllessLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrolllessLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * This four-argument form matches the constructor RecyclerView looks for when it creates a
     * layout manager named in XML.
     */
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
