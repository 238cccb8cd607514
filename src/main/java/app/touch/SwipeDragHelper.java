package app.touch;

import androidx.recyclerview.widget.ItemTouchHelper;

public class SwipeDragHelper extends ItemTouchHelper {

    /**
     * Kept so the two toggles below can reach the callback; ItemTouchHelper does not expose it.
     */
    private ItemTouchCallback callback;

    /**
     * Creates an ItemTouchHelper that will work with the given Callback.
     * <p>
     * You can attach ItemTouchHelper to a RecyclerView via
     * {@link #attachToRecyclerView(RecyclerView)}. Upon attaching, it will add an item decoration,
     * an onItemTouchListener and a Child attach / detach listener to the RecyclerView.
     *
     * @param callback The Callback which controls the behavior of this touch helper.
     */
    public SwipeDragHelper(ItemTouchCallback callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * 设置是否可拖拽
     */
    public void setEnableDrag(boolean dragEnable){
        // Read when a long press starts, so a change applies to the next gesture.
        callback.setEnableDrag(dragEnable);
    }

    /**
     * 设置是否可滑动
     */
    public void setEnableSwipe(boolean swipeEnable){
        callback.setEnableSwipe(swipeEnable);
    }
}
