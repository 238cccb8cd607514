/*
 * A RecyclerView that never starts a fling, so scrolling stops when the finger lifts.
 */
package com.dortemex.android.business.monitor.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 禁用fling的RecyclerView，避免滑动触发fling
 *
 */
public class NoFlingRecyclerView extends RecyclerView {
    public NoFlingRecyclerView(Context context) {
        super(context);
    }

    public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFlingRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false without calling super reports that no fling began, while drag scrolling is
     * unaffected.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false;
    }
}
