// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.Exception;

/** Raised by the collection service. */
public class ContextNullException extends Exception {
    public ContextNullException() {
        super();
    }

    public ContextNullException(String message) {
        super(message);
    }
}
