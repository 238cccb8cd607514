/*
 * Separates popover menu rows by a fixed gap and paints that gap with the white24 colour resource
 * between adjacent visible rows.
 */
package com.dortemex.android.lib.uikit.popover;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.lib.uikit.R;

public class PopoverMenuDivider extends RecyclerView.ItemDecoration {
    private int dividerHeight;
    private Paint dividerPaint = new Paint();

    public PopoverMenuDivider(int height) {
        this.dividerHeight = height;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every item, including the last, gets dividerHeight of empty space below it. The top,
        // left and right offsets are zero.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The colour is read from resources on every draw pass.
        dividerPaint.setColor(parent.getContext().getResources().getColor(R.color.white24));
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // The loop stops before the last child. With 3 visible children, 2 bars are drawn and the
        // last visible row's gap stays unpainted.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin. It spans from the parent's left
            // padding to the right padding edge minus the child's right margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerHeight;
            c.drawRect(left, top, right - params.rightMargin, bottom, dividerPaint);
        }
    }
}
