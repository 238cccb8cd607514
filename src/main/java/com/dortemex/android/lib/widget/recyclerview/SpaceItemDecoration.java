package com.dortemex.android.lib.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按 {@link Decoration} 指定的方向给列表项留间距，间距单位为 dp。
 * 给了列数时按网格处理：LEFT / RIGHT 只在列与列之间留间距，行与行之间上方留同样的间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int type;
    private final int spanCount;

    public SpaceItemDecoration(float spaceDp, int type) {
        this(spaceDp, type, 0);
    }

    public SpaceItemDecoration(float spaceDp, int type, int spanCount) {
        this.space = (int) (spaceDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        this.type = type;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        boolean first = position == 0;
        boolean last = position == count - 1;
        if (spanCount > 0) {
            int column = position % spanCount;
            if (type == Decoration.LEFT && column != 0) {
                outRect.left = space;
            } else if (type == Decoration.RIGHT && column != spanCount - 1) {
                outRect.right = space;
            } else if (type == Decoration.TOP || type == Decoration.TOP_NEED_SPACE) {
                outRect.top = (type == Decoration.TOP_NEED_SPACE || position >= spanCount) ? space : 0;
                return;
            } else if (type == Decoration.BOTTOM) {
                outRect.bottom = space;
                return;
            }
            if (position >= spanCount) {
                outRect.top = space;
            }
            return;
        }
        switch (type) {
            case Decoration.TOP:
                outRect.top = first ? 0 : space;
                break;
            case Decoration.BOTTOM:
                outRect.bottom = last ? 0 : space;
                break;
            case Decoration.LEFT:
                outRect.left = first ? 0 : space;
                break;
            case Decoration.RIGHT:
                outRect.right = last ? 0 : space;
                break;
            case Decoration.TOP_NEED_SPACE:
                outRect.top = space;
                break;
            case Decoration.BOTTOM_NEED_TOP_SPACE:
                outRect.bottom = space;
                if (first) {
                    outRect.top = space;
                }
                break;
            case Decoration.LEFT_NEED_RIGHT_SPACE:
                outRect.left = space;
                if (last) {
                    outRect.right = space;
                }
                break;
            default:
                break;
        }
    }
}
