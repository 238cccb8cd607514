/*
 * Gives ItemTouchHelper the allowed gesture directions and forwards drags and swipes to an
 * ItemTouchListener as adapter positions. The directions depend on the RecyclerView's layout
 * manager, which is read on each getMovementFlags call. Drag and swipe are each gated by a flag
 * set through the setters.
 */
package app.touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper的回调类，主要用于监听滑动以及拖拽
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Both flags start false, so neither swipe nor long-press drag begins until the setters turn
     * them on.
     */
    private boolean swipeEnabled;
    private boolean dragEnabled;
    private ItemTouchListener listener;

    public ItemTouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder holder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        //推测recyclerView的布局方式
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The grid check comes before the LinearLayoutManager check because GridLayoutManager
        // extends it, and swiping is never allowed in a grid.
        if (layoutManager instanceof GridLayoutManager) {
            //设置四个方向都可以拖拽，禁止滑动
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else if (layoutManager instanceof LinearLayoutManager) {
            // Drag runs along the list axis and swipe runs across it, so a vertical list drags
            // UP|DOWN and swipes LEFT|RIGHT.
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == RecyclerView.HORIZONTAL) {
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (orientation == RecyclerView.VERTICAL) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            return makeMovementFlags(dragFlags, swipeFlags);
        }
        // Any other layout manager, or none, yields 0, so no movement is allowed.
        return 0;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
            @NonNull RecyclerView.ViewHolder source,
            @NonNull RecyclerView.ViewHolder target) {
        if (listener != null) {
            listener.onMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        // The listener's result is not used and false is returned, so ItemTouchHelper does not
        // call onMoved.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (listener != null) {
            listener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    /**
     * 设置是否可以拖拽
     */
    public void setEnableDrag(boolean dragEnabled){
        this.dragEnabled = dragEnabled;
    }

    /**
     * 设置是否可以滑动删除
     */
    public void setEnableSwipe(boolean swipeEnabled){
        this.swipeEnabled = swipeEnabled;
    }
}
