package com.dortemex.android.lib.widget.group.recyelerview.layoutmanager;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向 LinearLayoutManager：数据在布局过程中被改动时，RecyclerView 会抛出
 * “Inconsistency detected” 的 IndexOutOfBoundsException，这里吞掉该异常，等下一次布局再恢复。
 */
public class FixedLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = "FixedLinearLayoutManager";

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }
}
