package com.dortemex.android.lib.widget.recyclerview;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：子项从左到右排，一行放不下就换行，行高取该行最高的子项。
 * 所有子项都参与布局，所以 wrap_content 的 RecyclerView 高度就是全部行的高度；
 * 内容超出可见区域时可竖向滑动（构造时传 false 则不滑动，交给外层）。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final boolean scrollEnabled;
    /** 同一行相邻子项的间距（px） */
    protected int horizontalSpacing;
    /** 相邻两行的间距（px） */
    protected int verticalSpacing;

    private final SparseArray<Rect> itemFrames = new SparseArray<>();
    private int verticalOffset;
    private int contentHeight;

    public FlowLayoutManager() {
        this(true);
    }

    /**
     * @param scrollEnabled 内容超出时能否竖向滑动
     */
    public FlowLayoutManager(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            itemFrames.clear();
            verticalOffset = 0;
            contentHeight = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        itemFrames.clear();

        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下就换行（行首的子项总放在本行，避免过宽的子项占用空行）
            if (x > left && x + w > right) {
                x = left;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            Rect frame = new Rect(x + lp.leftMargin, y + lp.topMargin,
                    x + w - lp.rightMargin, y + h - lp.bottomMargin);
            itemFrames.put(i, frame);
            x += w + horizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight + getPaddingBottom();

        // 数据变少后滑动位置不能超过新的底部
        verticalOffset = Math.max(0, Math.min(verticalOffset, getMaxOffset()));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect frame = itemFrames.get(getPosition(child));
            layoutDecorated(child, frame.left, frame.top - verticalOffset, frame.right, frame.bottom - verticalOffset);
        }
    }

    private int getMaxOffset() {
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dy == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(verticalOffset + dy, getMaxOffset()));
        int consumed = target - verticalOffset;
        verticalOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        Rect frame = itemFrames.get(position);
        if (frame == null) {
            return;
        }
        verticalOffset = Math.max(0, Math.min(frame.top - getPaddingTop(), getMaxOffset()));
        requestLayout();
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return verticalOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return Math.max(contentHeight, getHeight());
    }
}
