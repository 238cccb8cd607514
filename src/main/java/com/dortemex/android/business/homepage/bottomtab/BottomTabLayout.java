/*
 * A FrameLayout that shows the home page's bottom tabs in a RecyclerView. The constructors chain
 * to the three-argument one, which creates the RecyclerView and adds it as a child. Tabs appear
 * only after inflateInfo, which lays them out in a grid with one column per tab and attaches a
 * fresh adapter. Item clicks pass through dispatchTabSelected to the single listener set by
 * addTabSelectedChangeListener.
 */
package com.dortemex.android.business.homepage.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.homepage.adapter.HomePageBottomTabAdapter;
import com.dortemex.android.business.homepage.inter.TabSelectedListener;
import com.dortemex.android.business.homepage.model.TabInfo;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 首页底部Tab
 */
public class BottomTabLayout extends FrameLayout {

    private final Context context;

    private RecyclerView recyclerView;

    private TabSelectedListener tabSelectedListener;

    public BottomTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public BottomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Built in code rather than from XML; it fills the width and wraps its height.
        recyclerView = new RecyclerView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(params);
        addView(recyclerView);
    }

    /**
     * Passes the clicked position on as the selected tab; nothing happens when no listener is set.
     */
    private void dispatchTabSelected(BaseQuickAdapter adapter, View view, int position) {
        if (tabSelectedListener != null) {
            tabSelectedListener.onTabSelectedChange(position);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addTabSelectedChangeListener(TabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void inflateInfo(List<TabInfo> info) {
        // When the check fails nothing changes, and any adapter set by an earlier call stays in
        // place.
        if (ObjectUtil.checkNotNull(info)) {
            // The span count equals the tab count, so four tabs give four columns in one row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, info.size()));
            // Each call makes a new adapter, replacing the previous adapter and its click
            // listener.
            final BaseQuickAdapter adapter = new HomePageBottomTabAdapter();
            recyclerView.setAdapter(adapter);
            adapter.setNewData(info);
            adapter.setOnItemClickListener(this::dispatchTabSelected);
        }
    }
}
