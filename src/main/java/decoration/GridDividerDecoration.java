package decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格列表的分割线：用给定的 drawable 在列与列之间画竖线、行与行之间画横线（外圈不画）。
 * drawable 没有固有宽高时线宽按 1px。
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int lineSize;

    public GridDividerDecoration(Context context, @DrawableRes int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
        int size = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        lineSize = size > 0 ? size : 1;
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        // 最后一列右边、第一行上边不留线
        if (position % spanCount != spanCount - 1) {
            outRect.right = lineSize;
        }
        if (position >= spanCount) {
            outRect.top = lineSize;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = spanCount(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (position % spanCount != spanCount - 1) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + lineSize, child.getBottom());
                divider.draw(c);
            }
            if (position >= spanCount) {
                divider.setBounds(child.getLeft(), child.getTop() - lineSize, child.getRight() + lineSize, child.getTop());
                divider.draw(c);
            }
        }
    }
}
