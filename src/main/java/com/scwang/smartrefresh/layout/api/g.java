/*
 * Unchecked exception for unpack failures. The no-argument constructor delegates to the message
 * constructor with "Unpack error".
 */
package com.scwang.smartrefresh.layout.api;

/**
 * [解包异常]<br>
 * 在解释数据的过程出现非预期的异常会抛出此异常
 */

public final class g extends RuntimeException {

    public final static long serialVersionUID = 0xC;

    public g() {
        this("Unpack error");
    }

    public g(String message) {
        super(message);
    }

}
