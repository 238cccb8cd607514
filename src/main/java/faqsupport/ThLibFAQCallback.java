package faqsupport;

/**
 * Result of one FAQ request: the response data as JSON text, or the failure code and message.
 */
public interface ThLibFAQCallback {
    void onSuccess(String data);

    void fail(int code, String message);
}
