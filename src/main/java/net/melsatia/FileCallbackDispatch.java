/*
 * Static helpers that relay events to a FileCallback; notifyComplete calls the one-argument
 * onComplete, so the cache flag is not passed on.
 */
package net.melsatia;

import java.io.File;

public final class FileCallbackDispatch {

    public static void notifyComplete(FileCallback callback, File result, boolean cache) {
        callback.onComplete(result);
    }

    public static void notifyByte(FileCallback callback, File result, long current, long total) {
    }
}
