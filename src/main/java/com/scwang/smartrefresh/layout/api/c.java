/*
 * Unchecked exception whose message is always the fixed text "PackError".
 */
package com.scwang.smartrefresh.layout.api;

/**
 * [包异常]
 */

public final class c extends RuntimeException{

    private static final long serialVersionUID = 1L;

    public c() {
        super("PackError");
    }

}
