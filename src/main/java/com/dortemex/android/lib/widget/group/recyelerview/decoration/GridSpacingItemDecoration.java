package com.dortemex.android.lib.widget.group.recyelerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 等分网格的间距，规则同 {@link decoration.GridSpacingItemDecoration}（按它计算）。
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final decoration.GridSpacingItemDecoration delegate;

    /**
     * @param spanCount   列数
     * @param spacing     行间距与列间距（px）
     * @param includeEdge 四周是否也留间距
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.delegate = new decoration.GridSpacingItemDecoration(spanCount, spacing, includeEdge);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        delegate.getItemOffsets(outRect, view, parent, state);
    }
}
