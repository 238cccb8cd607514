/*
 * Progress callback that reports progress, total progress and content length as longs, then
 * signals completion.
 */
package app.live.callback;

public interface ProgressListener2 {
    void onProgress(long progress, long totalProgress, long contentLength);

    void onComplete();
}
