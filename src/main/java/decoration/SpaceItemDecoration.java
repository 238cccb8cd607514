package decoration;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的间距（px）。不给间距时用 10dp。
 * 网格布局：列与列、行与行之间留间距；线性布局：沿排列方向，除第一项外每项前面留间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final float DEFAULT_SPACE_DP = 10f;
    private final int space;

    public SpaceItemDecoration() {
        this((int) (DEFAULT_SPACE_DP * Resources.getSystem().getDisplayMetrics().density + 0.5f));
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) lm).getSpanCount();
            int column = position % spanCount;
            // 每列分到的左右间距之和相等，相邻两列之间合起来正好一个间距
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        } else if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            if (position > 0) {
                outRect.left = space;
            }
        } else if (position > 0) {
            outRect.top = space;
        }
    }
}
