/*
 * Disposes a java.nio Buffer only when it is a DisposableBuffer; any other buffer is left
 * untouched.
 */
package app.util.buffer

import java.nio.Buffer

internal fun Buffer.dispose() {
    if (this is DisposableBuffer) dispose()
}
