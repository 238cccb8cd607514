package cn.DorteMex.SafeWebViewBridge.jsbridge.jsbridge.common;

/**
 * Js传过来的参数错误
 */
public class JBArgumentErrorException extends RuntimeException {
    /**
     * Constructs a new {@code RuntimeException} with the current stack trace
     * and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public JBArgumentErrorException(String detailMessage) {
        super(detailMessage);
    }

    @Override
    public String toString() {
        // Returns only the message, without the class name. String output is therefore exactly the
        // text passed to the constructor.
        return getMessage();
    }

}
