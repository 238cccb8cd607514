/*
 * Checked exception for the networking code that can carry an int exceptionCode alongside the
 * usual message and cause. Constructors without a code leave it at 0, so getExceptionCode returns
 * 0 for them.
 */
package cn.dortemex.merchant.old.net;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;
    private int exceptionCode;

    public HttpException() {
        super();
    }

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode) {
        super();
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, String message, Throwable cause) {
        super(message, cause);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(int exceptionCode, Throwable cause) {
        super(cause);
        this.exceptionCode = exceptionCode;
    }

    /**
     * A value of 0 means no code was given, unless a caller passed 0 explicitly.
     */
    public int getExceptionCode() {
        return exceptionCode;
    }

}
