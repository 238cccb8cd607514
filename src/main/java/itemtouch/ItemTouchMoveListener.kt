package itemtouch

/**
 * Receives the moves of a drag-sortable list. onMove returns whether the rows were moved.
 */
interface ItemTouchMoveListener {
    fun onMove(srcPosition: Int, targetPosition: Int): Boolean

    fun onSwiped(i: Int)
}
