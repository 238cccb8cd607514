// Stand-in for the POS payment SDK (com.chinaums), which the package registry does not serve.
package com.chinaums.commondhjt.Exception;

/** Raised by the collection service. */
public class NoShopIdException extends Exception {
    public NoShopIdException() {
        super();
    }

    public NoShopIdException(String message) {
        super(message);
    }
}
