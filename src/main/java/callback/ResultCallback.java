package callback;

/**
 * Result of a save step: the server's answer on success, or its error code and message.
 */
public interface ResultCallback {
    void onSuccess(String result);

    void onError(int code, String message);
}
