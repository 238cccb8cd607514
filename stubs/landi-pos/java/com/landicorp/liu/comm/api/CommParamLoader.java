// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.liu.comm.api;

/** Holds the name of a link-parameter set. */
public class CommParamLoader<T> {
    private final String name;

    public CommParamLoader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
