package reason

/**
 * Lets an inner list ask its owner to redraw one outer row, e.g. after a quantity change in a
 * nested hourly-wage list.
 */
interface KeFuSessionManager {
    fun refreshView(position: Int)
}
