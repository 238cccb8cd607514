package app.util.buffer

/** A buffer that holds memory of its own and frees it on dispose(); Buffer.dispose() hands on to it. */
interface DisposableBuffer {
    fun dispose()
}
