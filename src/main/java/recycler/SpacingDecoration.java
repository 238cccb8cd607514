/*
 * Adds fixed pixel gaps around RecyclerView items laid out by a LinearLayoutManager, with offsets
 * chosen by orientation. In a vertical list every item gets edgeSpacing above and sideSpacing on
 * both sides, and only the last item also gets edgeSpacing below. In a horizontal list every item
 * gets sideSpacing on its left and edgeSpacing above and below, and only the last item also gets
 * sideSpacing on its right. For example, with three vertical items and edgeSpacing 8, each gap
 * between items is 8, and the last item has another 8 below it.
 */
package recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int sideSpacing, edgeSpacing;
    
    public SpacingDecoration(int sideSpacing, int edgeSpacing) {
        this.sideSpacing = sideSpacing;
        this.edgeSpacing = edgeSpacing;
    }
    
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
    
    
    // 初始化 recycler view 每一个item的边距
    @Override
    public void getItemOffsets(Rect rect, View v, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the list uses a layout manager outside the
        // LinearLayoutManager hierarchy.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // 垂直方向
        if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
            if (parent.getChildAdapterPosition(v) == linearLayoutManager.getItemCount() - 1) {
                rect.bottom = edgeSpacing;
            }
            rect.top = edgeSpacing;
            rect.right = rect.left = sideSpacing;
        } else {// 水平方向
            if (parent.getChildAdapterPosition(v) == linearLayoutManager.getItemCount() - 1) {
                rect.right = sideSpacing;
            }
            rect.top = rect.bottom = edgeSpacing;
            rect.left = sideSpacing;
        }
    }
}
