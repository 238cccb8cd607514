// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

/** Routes caught exceptions to the crash reporter set by the SDK. */
public class ExceptionUtils {
    private static ExceptionHandler handler;

    public interface ExceptionHandler {
        void post(Throwable throwable);
    }

    public static void setHandler(ExceptionHandler h) {
        handler = h;
    }

    public static void throwException(Throwable t) {
        ExceptionHandler h = handler;
        if (h != null) {
            h.post(t);
        }
    }
}
