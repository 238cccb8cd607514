package callback;

/**
 * Receives the size (Content-Length) of a remote file; -1 when it is unknown.
 */
public interface SizeCallback {
    void onSuccess(int fileSize);
}
