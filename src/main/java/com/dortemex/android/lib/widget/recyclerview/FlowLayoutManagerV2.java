package com.dortemex.android.lib.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 带间距的流式布局：同一行子项之间、行与行之间各留固定间距，不用再加 ItemDecoration。
 */
public class FlowLayoutManagerV2 extends FlowLayoutManager {

    private final int orientation;

    public FlowLayoutManagerV2() {
        this(RecyclerView.VERTICAL, 0, 0);
    }

    /**
     * @param orientation       {@link RecyclerView#VERTICAL}：按行排、竖向增长（可竖向滑动）
     * @param horizontalSpacing 同一行子项间距（px）
     * @param verticalSpacing   行间距（px）
     */
    public FlowLayoutManagerV2(int orientation, int horizontalSpacing, int verticalSpacing) {
        super(orientation == RecyclerView.VERTICAL);
        this.orientation = orientation;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    public int getOrientation() {
        return orientation;
    }
}
