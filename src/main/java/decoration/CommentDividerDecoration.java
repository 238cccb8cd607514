package decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 评价列表的分割线：除第一条外，每条评价上方画一条 1px 浅灰线，左右各缩进 15dp。
 */
public class CommentDividerDecoration extends RecyclerView.ItemDecoration {
    private static final float INSET_DP = 15f;
    private final Paint paint = new Paint();
    private final int lineHeight = 1;
    private final int inset;

    public CommentDividerDecoration() {
        paint.setColor(Color.parseColor("#EEEEEE"));
        paint.setStyle(Paint.Style.FILL);
        inset = (int) (INSET_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = lineHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + inset;
        int right = parent.getWidth() - parent.getPaddingRight() - inset;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                int bottom = child.getTop();
                c.drawRect(left, bottom - lineHeight, right, bottom, paint);
            }
        }
    }
}
