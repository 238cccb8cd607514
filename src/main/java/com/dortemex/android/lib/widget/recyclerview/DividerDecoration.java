package com.dortemex.android.lib.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线：在 {@link Decoration} 指定的一侧（TOP / BOTTOM / LEFT / RIGHT）留出线宽并画线，
 * 规则同 {@link SpaceItemDecoration}：TOP、LEFT 跳过第一项，BOTTOM、RIGHT 跳过最后一项。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private final int type;

    /**
     * @param sizeDp 线宽（dp）
     * @param type   {@link Decoration} 中的方向
     */
    public DividerDecoration(float sizeDp, int type) {
        this.size = Math.max(1, (int) (sizeDp * Resources.getSystem().getDisplayMetrics().density + 0.5f));
        this.type = type;
        paint.setColor(DIVIDER_COLOR);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            return;
        }
        switch (type) {
            case Decoration.TOP:
                outRect.top = size;
                break;
            case Decoration.BOTTOM:
                outRect.bottom = size;
                break;
            case Decoration.LEFT:
                outRect.left = size;
                break;
            case Decoration.RIGHT:
                outRect.right = size;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            switch (type) {
                case Decoration.TOP:
                    c.drawRect(child.getLeft(), child.getTop() - size, child.getRight(), child.getTop(), paint);
                    break;
                case Decoration.BOTTOM:
                    c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
                    break;
                case Decoration.LEFT:
                    c.drawRect(child.getLeft() - size, child.getTop(), child.getLeft(), child.getBottom(), paint);
                    break;
                case Decoration.RIGHT:
                    c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (type == Decoration.TOP || type == Decoration.LEFT) {
            return position != 0;
        }
        return position != count - 1;
    }
}
