package com.dortemex.android.lib.widget.group.recyelerview.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的分割线：每项下方一条细线（最后一项除外），线左侧缩进 leftMarginDp。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_LEFT_MARGIN_DP = 15;
    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dividerHeight;
    private final int leftMargin;

    public DividerDecoration() {
        this(DEFAULT_LEFT_MARGIN_DP);
    }

    /**
     * @param leftMarginDp 线左侧缩进（dp），0 为通栏
     */
    public DividerDecoration(int leftMarginDp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        this.leftMargin = (int) (leftMarginDp * density + 0.5f);
        this.dividerHeight = Math.max(1, (int) (0.5f * density));
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (!isLast(view, parent)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + leftMargin;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    private static boolean isLast(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        return position == RecyclerView.NO_POSITION || position == count - 1;
    }
}
