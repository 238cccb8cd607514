package decoration

import android.graphics.Rect
import android.view.View

import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

/**
 * * 等分网格布局
 *
 * @param columnCount 列数
 * @param preferredSpace 期望行间距与列间距
 * @param includeEdge 是否包含边界
 */
class GridSpacingItemDecoration(private val columnCount: Int,
                                @Px preferredSpace: Int,
                                private val includeEdge: Boolean = true) : RecyclerView.ItemDecoration() {

    // rounded up to a multiple of 3 so the spacing splits evenly into thirds
    private val spacing: Int = if (preferredSpace % 3 != 0) {
        // For example, 10 becomes 10 + (3 - 1) = 12, which gives thirds of 4 and 8.
        preferredSpace + (3 - preferredSpace % 3)
    } else preferredSpace

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildAdapterPosition(view) // item position
        if (includeEdge) {
            when {
                // With spacing 12 and three columns the columns get 12|4, 8|8, 4|12. Each inner gap is 4 + 8 =
                // 12, the same as the outer edges.
                position % columnCount == 0 -> {
                    outRect.left = spacing
                    outRect.right = spacing / columnCount
                }
                position % columnCount == columnCount - 1 -> {
                    outRect.right = spacing
                    outRect.left = spacing - (columnCount - 1) * spacing / columnCount
                }
                else -> {
                    outRect.left = spacing - (position % columnCount) * spacing / columnCount
                    outRect.right = (position % columnCount + 1) * spacing / columnCount
                }
            }
            // Only the first row gets a top offset. Every row gets a bottom offset, so vertical
            // gaps are one spacing and are not doubled.
            if (position < columnCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            when {
                // Without edges, the outer sides get 0 and the offsets are 0|8, 4|4,
                // 8|0 for spacing 12 and three columns. Neighbours still add up to 12.
                position % columnCount == 0 -> outRect.right = spacing - spacing / columnCount
                position % columnCount == columnCount - 1 -> outRect.left = (columnCount - 1) * spacing / columnCount
                else -> {
                    outRect.left = (position % columnCount) * spacing / columnCount
                    outRect.right = spacing - (position % columnCount + 1) * spacing / columnCount
                }
            }
            // Only rows after the first get a top offset, so nothing sits above the first row.
            if (position >= columnCount) {
                outRect.top = spacing
            }
        }
    }
}
