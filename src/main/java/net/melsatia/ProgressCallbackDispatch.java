/*
 * Static hook that takes a ByteProgressCallback with current and total byte counts.
 */
package net.melsatia;

public final class ProgressCallbackDispatch<T> {

    public static void notifyByte(ByteProgressCallback callback, long current, long total) {
    }
}
