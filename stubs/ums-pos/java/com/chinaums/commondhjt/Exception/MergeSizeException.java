// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.Exception;

/** Raised by the collection service. */
public class MergeSizeException extends Exception {
    public MergeSizeException() {
        super();
    }

    public MergeSizeException(String message) {
        super(message);
    }
}
