package net.melsatia;

/**
 * This adds two progress hooks to RequestCallback: an int progress value and current/total byte
 * counts.
 */
public interface ByteProgressCallback<T> extends RequestCallback<T> {

    /**
     * Called to update the progress.
     *
     * @param progress the progress status.
     */
    void onProgress(int progress);

    /**
     * Called to update the transferred byte count.
     *
     * @param currentByteCount the current length.
     * @param totalByteCount the total length.
     */
    void onByte(long currentByteCount, long totalByteCount);

}
