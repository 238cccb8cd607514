package itemtouch

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * ItemTouchHelper whose drag and swipe can be switched on and off.
 */
class DragItemTouchHelper(private val callback: DragItemTouchCallback) : ItemTouchHelper(callback) {

    fun setEnableDrag(enable: Boolean) {
        callback.dragEnabled = enable
    }

    fun setEnableSwipe(enable: Boolean) {
        callback.swipeEnabled = enable
    }
}
