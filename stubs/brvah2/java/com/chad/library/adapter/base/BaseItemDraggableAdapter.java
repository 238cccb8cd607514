// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which the registry does not serve.
package com.chad.library.adapter.base;

import java.util.List;

/**
 * Quick adapter for lists the user can reorder. The app starts the drag itself (its own
 * ItemTouchHelper callbacks), so this adapter adds nothing the app calls beyond its constructors.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
