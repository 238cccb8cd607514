/*
 * Lifecycle listener whose events each carry the File: start, end, completion, error, percent
 * progress and byte counts.
 */
package net.melsatia;

import java.io.File;

public interface FileCallback {

    void onStart(File result);

    void onEnd(File result);

    void onComplete(File result);

    void onComplete(File result, boolean cache);

    void onError(File result, Exception e);

    void onProgress(File result, int progress);

    void onByte(File result, long current, long total);
}
